/*
 * Logs in before each test, then adds two feedback texts and one report and reads them back
 * through the matching list calls. Each add is awaited before the next one starts, so the server
 * records them in order and the lists can be checked by index.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.vellenia.net.api.NetDataFeedback;
import com.vellenia.net.api.NetDataImpeach;
import com.vellenia.net.bean.Feedback;
import com.vellenia.net.bean.ReBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** Feedback and reports are read back in the user's lists. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    /**
     * Feedback list calls need a logged-in user. Without a login, getList gets the relogin reply,
     * as RequestsTest shows.
     */
    @Before
    public void setUp() throws Exception {
        Sdk.login("wx-open-3", "Zhao");
    }

    @Test
    public void addedFeedbackAndReportsAreListed() throws Exception {
        NetDataFeedback feedback = new NetDataFeedback();
        for (String text : new String[]{"picture is dark", "app is great"}) {
            Sdk.Back<JsonElement> added = new Sdk.Back<>();
            feedback.add(text, added);
            added.await();
        }
        Sdk.Back<JsonElement> list = new Sdk.Back<>();
        feedback.getList(list);
        List<Feedback> mine = ReBean.getList(list.await().data, Feedback.class);
        assertEquals(2, mine.size());
        // The second entry is the second text added, so the list keeps the order in which entries
        // were added.
        assertEquals("app is great", mine.get(1).getContext());

        NetDataImpeach impeach = new NetDataImpeach();
        Sdk.Back<JsonElement> reported = new Sdk.Back<>();
        impeach.add("fake seller", "D7", reported);
        reported.await();
        Sdk.Back<JsonElement> reports = new Sdk.Back<>();
        impeach.getList(reports);
        // The report is read back as raw JSON. The first argument to add shows up in context and
        // the second in distributorId.
        JsonElement first = reports.await().data.getAsJsonArray().get(0);
        assertEquals("fake seller", first.getAsJsonObject().get("context").getAsString());
        assertEquals("D7", first.getAsJsonObject().get("distributorId").getAsString());
    }
}
