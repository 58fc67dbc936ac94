/*
 * Plain JVM tests of the parsing helpers behind the cloud sources: the Nightscout fetcher's Loop
 * device-status parser, the Share client's field check, and the SyvaDor parser's trend lookup.
 * Each test feeds in fixed input and checks the parsed fields.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import org.junit.Test;

/** The answer rules the cloud jobs rest on: Loop's device status, Share's sign-in ids, trends and times. */
public class CloudParsingTest {
    @Test
    public void loopDeviceStatusGivesIobCobAndItsForecastFiveMinutesApart() {
        LoopStatus loop = NightscoutFetcher.parseDeviceStatus((JsonObject) Json.Default.parseToJsonElement(
            "{\"created_at\":\"2024-05-01T10:00:30Z\",\"loop\":{\"timestamp\":\"2024-05-01T10:00:00Z\",\"iob\":{\"iob\":1.5},"
                + "\"cob\":{\"cob\":12},\"predicted\":{\"startDate\":\"2024-05-01T10:00:00+0200\",\"values\":[100,104,107]}}}"));
        // The time comes from loop.timestamp, not from created_at, which is 30 s later.
        assertEquals(1714557600000L, loop.timeMillis);
        assertEquals(1.5, loop.iob, 0.0);
        assertEquals(12.0, loop.cob, 0.0);
        // The JSON carries no eventual value, so the field stays null.
        assertNull(loop.eventualMgdl);
        assertEquals("Loop", loop.forecastName);
        // startDate is at +0200, which is 7 200 000 ms before the loop time in UTC. The third
        // value, at index 2, lies 2 × 300 000 ms after that.
        assertEquals(1714550400000L + 600000L, ((PredictedPoint) loop.forecast.get(2)).timeMillis);
        assertEquals(107.0, ((PredictedPoint) loop.forecast.get(2)).mgdl, 0.0);
    }

    @Test
    public void anAllZeroShareIdIsARefusedSignIn() {
        // The quotes around the answer are stripped. The second id is refused with a
        // LoginException whose message names the missing field.
        assertEquals("abc-1", ShareClient.requireField("\"abc-1\"", "session id"));
        Throwable refused = assertThrows(LoginException.class, () -> ShareClient.requireField("\"00000000-0000-0000-0000-000000000000\"", "session id"));
        assertEquals("Dexcom Share sent no session id", refused.getMessage());
    }

    @Test
    public void trendsComeByNameOrByTheCloudsNumber() {
        // A name may contain a space, a digit string is looked up as the cloud's number, and any
        // other text gives Trend.None.
        assertEquals(Trend.NotComputable, SyvaDorParser.trendFromName("NOT COMPUTABLE"));
        assertEquals(Trend.Flat, SyvaDorParser.trendFromName("4"));
        assertEquals(Trend.None, SyvaDorParser.trendFromName("sideways"));
    }
}
