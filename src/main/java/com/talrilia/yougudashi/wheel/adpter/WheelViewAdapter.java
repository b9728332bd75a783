package com.talrilia.yougudashi.wheel.adpter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图配接器的类。为滚轮视图提供视图
 */
public interface WheelViewAdapter {
    /**
     * Gets items quantity
     * 获取项目数量
     *
     * @return the items quantity  返回的总个数
     */
    int getItemsCount();

    /**
     * Get a View that displays an item for the specified index.
     * 获取一个视图，该视图显示的是指定索引的条目。
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个视图，该视图显示为空，当项目流出的可见范围时会显示。获取一个显示空的视图，例如，当项目流出的领域是可见的。
     *
     * @param convertView the old view to reuse if possible
     *                    旧的视图，如果可能的话就会继续使用
     * @param parent      the parent that this view will eventually be attached to
     *                    父项最终将附加到此视图
     * @return 返回的空视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 登记视图中的一个观察器，的更改事件发生变化时应该声明。不要追随的所有数据更改。
     * <p>Register an observer that is called when changes happen to the data used by this adapter.<br>
     * <p>在这种适配器所使用的数据发生更改时，将调用注册观察者.
     *
     * @param observer the object that gets notified when the data set changes.
     *                 当前发生变化时通知的对象
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *  注销以前使用这个调整器的观察者。
     * @param observer the object to unregister
     *                 对象注销
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
