package app.ad;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Checks AdSchema.getAspectRatio on schemas that Gson parses from JSON. Besides the plain 600/300
 * case, the test pins three edge cases: zero height, negative width and missing fields. Each of
 * them yields a finite ratio rather than an error.
 */
public class AdSchemaTest {

    private static float ratioOf(String json) {
        return new Gson().fromJson(json, AdSchema.class).getAspectRatio();
    }

    @Test
    public void aspectRatioComesFromTheServedImageSize() {
        assertEquals(2f, ratioOf("{\"vendor\":\"butter\",\"imageWidth\":600,\"imageHeight\":300}"), 1e-6f);
        assertEquals(750f, ratioOf("{\"imageWidth\":750,\"imageHeight\":0}"), 1e-6f);
        assertEquals(0.5f, ratioOf("{\"imageWidth\":-3,\"imageHeight\":2}"), 1e-6f);
        assertEquals(1f, ratioOf("{}"), 1e-6f);
    }
}
