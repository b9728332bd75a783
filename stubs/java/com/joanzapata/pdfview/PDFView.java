/*
 * load reads the file and sets the text on the calling thread, and a read error is swallowed: the
 * count stays 0, the text reads "1/0" and the listener still gets page 1.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for android-pdfview's PDFView (a native PDF renderer; no registry serves it): reads the
 * file, counts its page objects and shows the page number instead of the page.
 */
public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener listener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener l) {
            listener = l;
            return this;
        }

        public void load() {
            int count = 0;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                FileInputStream in = new FileInputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                in.close();
                Matcher m = PAGE.matcher(bytes.toString("ISO-8859-1"));
                while (m.find()) count++;
            } catch (IOException ignored) {
            }
            int page = Math.max(1, Math.min(defaultPage, count));
            setText(page + "/" + count);
            if (listener != null) listener.onPageChanged(page, count);
        }
    }
}
