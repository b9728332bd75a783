package com.joanzapata.pdfview.listener;

/** Stand-in for android-pdfview's OnPageChangeListener (no registry serves android-pdfview). */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
