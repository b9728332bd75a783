/*
 * Runs LoadAudioRunnable on a plain thread with a listener that writes each callback as a string
 * into a shared list, then checks the order of the recorded events. The first load fetches the
 * file from Store and reports buffer and then play, with the size of the local file. After Store's
 * files are cleared, the same URL still plays from the local copy. A URL the server never had
 * reports an error.
 */
package com.talrilia.yougudashi.audio;

import com.talrilia.yougudashi.AppTest;
import com.talrilia.yougudashi.impl.AudioWaveListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An answer's audio is downloaded once, then played from the cache even when the server no longer has it. */
public class LoadAudioRunnableTest extends AppTest {

    /**
     * Synchronized because callbacks may arrive from the worker thread while the test thread reads
     * the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final AudioWaveListener listener = new AudioWaveListener() {
        @Override public void startBuffer(int position) { events.add("buffer " + position); }
        // Records the size of the local file, so "play 3 8" shows that the whole 8-byte body
        // reached disk.
        @Override public void startWaveAnim(int position, String localPath) { events.add("play " + position + " " + new File(localPath).length()); }
        @Override public void onErrorNet() { events.add("error"); }
    };

    /**
     * The expected count is cumulative across calls: 2 after the first load, then 3, then 5.
     */
    private void load(String url, int expected) throws Exception {
        // Position 3 is passed in and comes back in every callback.
        Thread t = new Thread(new LoadAudioRunnable(RuntimeEnvironment.getApplication(), url, 3, listener));
        t.start();
        t.join(10000);
        assertTrue(waitFor(() -> events.size() >= expected, 5000));
    }

    @Test
    public void downloadsOnceThenPlaysFromCache() throws Exception {
        Store.get().files.put("/audio/answer7.amr", new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2});
        load("http://app.server.example:8080/audio/answer7.amr", 2);
        assertEquals("[buffer 3, play 3 8]", events.toString());

        // With nothing left on the server, the second load can only succeed from the cached file,
        // and it adds a single play event with no buffer event.
        Store.get().files.clear();
        load("http://app.server.example:8080/audio/answer7.amr", 3);
        assertEquals("play 3 8", events.get(2));

        // The missing file adds two events, and an error must be one of them; their order is not
        // asserted.
        load("http://app.server.example:8080/audio/missing.amr", 5);
        assertTrue(events.subList(3, 5).contains("error")); // reported on the worker thread
    }
}
