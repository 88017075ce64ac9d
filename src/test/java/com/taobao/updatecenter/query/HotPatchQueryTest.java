/*
 * Runs the hot patch query two ways against a local MtopEndpoint backed by ConsoleBackend, started
 * on a free port before each test and reached through the cconsole.mtop.gateway system property.
 * HotPatchQuery is a shared instance queried synchronously; HotPatchQueryTask runs asynchronously,
 * so its result needs the future's get and a main-looper idle before the shared listener has been
 * told. Every answer lands in events and offered: a download offer with the group, its support
 * flag and the patch info, or a move to the next group.
 */
package com.taobao.updatecenter.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.updatecenter.hotpatch.DownloadResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.ConsoleBackend;
import standin.backend.MtopEndpoint;

/**
 * The hot patch query, over Mtop (HotPatchQuery) and over plain HTTP (HotPatchQueryTask), answered
 * by the Mtop stand-in from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchQueryTest {
    private final MtopEndpoint endpoint = new MtopEndpoint(new ConsoleBackend());
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the info of each download event, null included, in the same order as events.
     */
    private final List<HotPatchInfo> offered = new ArrayList<>();

    private final QueryResultListener listener = new QueryResultListener() {
        @Override
        public void notifyToDownload(String group, boolean support, HotPatchInfo info) {
            events.add("download " + group + " " + support);
            offered.add(info);
        }

        @Override
        public void queryNextGroup(String group) {
            events.add("next " + group);
        }
    };

    @Before
    public void setUp() throws Exception {
        endpoint.start(0);
        // Set before any query and cleared in tearDown, so no later test reaches a stopped server.
        System.setProperty("cconsole.mtop.gateway", endpoint.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("cconsole.mtop.gateway");
        endpoint.stop();
    }

    @Test
    public void mtopQueryOffersTheNewestPatchOrTheNextGroup() {
        Application app = RuntimeEnvironment.getApplication();
        HotPatchQuery query = HotPatchQuery.getInstance();
        query.setQueryResult(listener);

        // Loaded version 0 against the default group yields an offer of patch version 2.
        assertTrue(query.queryHotPatchUpdateInfo(app, "1.0.0", "0", "android_cconsole_hotpatch", null));
        HotPatchInfo patch = offered.get(0);
        assertEquals("2", patch.getVersion());
        // The package URL uses the gateway URL with /mtop replaced by the CDN file path, and the
        // size is the byte length of that CDN file as a string.
        assertEquals(endpoint.url().replace("/mtop", "/cdn/hotpatch-1.0.0-2.apk"), patch.getPackageUrl());
        assertEquals(String.valueOf(endpoint.sdk().cdnFile("hotpatch-1.0.0-2.apk").length()), patch.getSize());

        // the newest patch is loaded already; a group that takes no patches says so
        assertTrue(query.queryHotPatchUpdateInfo(app, "1.0.0", "2", "android_cconsole_hotpatch", null));
        // The closed group still produces a download event, but with support false.
        assertTrue(query.queryHotPatchUpdateInfo(app, "1.0.0", "0", "android_cconsole_hotpatch_closed", null));
        // Index 1 because the second query added only a next event and no offer; the closed
        // group's info is null.
        assertNull(offered.get(1));
        assertEquals(List.of("download android_cconsole_hotpatch true", "next android_cconsole_hotpatch",
                "download android_cconsole_hotpatch_closed false"), events);

        // without a listener a patch is found but offered to no one
        query.setQueryResult(null);
        // Without a listener the query returns false even though a patch exists.
        assertFalse(query.queryHotPatchUpdateInfo(app, "1.0.0", "0", "android_cconsole_hotpatch", null));
    }

    @Test
    public void httpQueryOffersANewerPatchAndFailsWhenLoaded() throws Exception {
        // The same query as plain HTTP parameters sent straight to the endpoint URL.
        String url = endpoint.url() + "?api=mtop.hotpatch.getUpdateInfo&v=1.0&group=android_taobao_hotpatch"
                + "&mainVersion=1.0.0";
        List<Map<String, String>> logs = new ArrayList<>();
        // A one-element array so the lambda can count the calls of the download listener.
        int[] failures = new int[1];
        DownloadResultListener download = () -> failures[0]++;

        // The lambda keeps each logged argument map; the first constructor argument is the only
        // thing that differs from the second task below.
        HotPatchQueryTask task = new HotPatchQueryTask(1, download, (id, args) -> logs.add(args));
        task.setQueryResult(listener);
        // get blocks until the background query finishes and returns its success flag.
        assertTrue(task.execute(url).get());
        // The listener callbacks run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("download android_taobao_hotpatch true"), events);
        assertEquals("2", offered.get(0).getVersion());
        // One log entry carrying the offered patch version.
        assertEquals("2", logs.get(0).get("patchversion"));
        assertEquals(0, failures[0]);

        HotPatchQueryTask loaded = new HotPatchQueryTask(2, download, (id, args) -> logs.add(args));
        loaded.setQueryResult(listener);
        // This task returns false, tells the listener to go to the next group, calls the download
        // listener once and logs nothing new.
        assertFalse(loaded.execute(url).get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("next android_taobao_hotpatch", events.get(1));
        assertEquals(1, failures[0]);
        assertEquals(1, logs.size());
    }
}
