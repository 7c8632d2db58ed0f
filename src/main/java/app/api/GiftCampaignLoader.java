/*
 * Builds a CampaignInfo from a JSON document embedded in the code instead of one fetched from a
 * service. Every call parses the same text with Gson, passes the object through
 * JsonHelper.normalize and wraps the result. The sample has these sections: a gift item with its
 * first-page size, the owner, per-user flags such as claimed and canShare, an offer, a theme with
 * colors, remaining claims, a status code, a video ad with a minimum watching time, and placement
 * flags.
 */
package app.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.activity.CampaignInfo;
import json.JsonHelper;

import java.util.concurrent.Callable;

public final class GiftCampaignLoader implements Callable {
    /**
     * Takes no input, so every call returns a new CampaignInfo built from identical text.
     */
    public final Object call() {
        // The nulls for motto, text color and cover fileId are real JSON nulls, so the parsed tree
        // holds JsonNull members at those keys instead of leaving them absent.
        final String sample = "{\n" +
                "    \"campaignId\": 16815165,\n" +
                "    \"giftItem\": {\n" +
                "        \"giftType\": 1,\n" +
                "        \"key\": \"9d16:20180501\",\n" +
                "        \"claimKey\": \"9d16:20180501\",\n" +
                "        \"cid\": \"9d16\",\n" +
                "        \"issueKey\": \"9d162018050100000000001001\",\n" +
                "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
                "        \"firstPage\": {\n" +
                "            \"width\": 567,\n" +
                "            \"height\": 774\n" +
                "        }\n" +
                "    },\n" +
                "    \"owner\": {\n" +
                "        \"profileId\": \"SampleReader\",\n" +
                "        \"nickname\": \"SampleReader\",\n" +
                "        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n" +
                "        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n" +
                "    },\n" +
                "    \"user\": {\n" +
                "        \"claimed\": false,\n" +
                "        \"hasAccess\": false,\n" +
                "        \"following\": false,\n" +
                "        \"canManage\": false,\n" +
                "        \"canShare\": true\n" +
                "    },\n" +
                "    \"offer\": {\n" +
                "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
                "        \"text\": \"Please follow us on Newsstand and receive a gift\",\n" +
                "        \"motto\": null\n" +
                "    },\n" +
                "    \"theme\": {\n" +
                "        \"cover\": {\n" +
                "            \"fileId\": null\n" +
                "        },\n" +
                "        \"colors\": {\n" +
                "            \"background\": \"#ecb29c\",\n" +
                "            \"text\": null,\n" +
                "            \"buttons\": \"#7814df\"\n" +
                "        }\n" +
                "    },\n" +
                "    \"claims\": {\n" +
                "        \"remaining\": 9\n" +
                "    },\n" +
                "    \"status\": 40,\n" +
                "    \"videoAd\": {\n" +
                "        \"provider\": \"YouTube\",\n" +
                "        \"parameters\": {\n" +
                "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
                "        },\n" +
                "        \"minWatchingTime\": 10\n" +
                "    },\n" +
                "    \"placement\": {\n" +
                "        \"homeFeed\": true,\n" +
                "        \"articleLanding\": true,\n" +
                "        \"ownerChannel\": true\n" +
                "    }\n" +
                "}";
        // JsonParser throws JsonSyntaxException on malformed text, and getAsJsonObject needs an
        // object at the top level, which the sample has.
        JsonObject json = new JsonParser().parse(sample).getAsJsonObject();
        // normalize runs on the parsed tree before CampaignInfo sees it, so the constructor reads
        // the tree as normalize leaves it.
        JsonHelper.normalize(json);
        return new CampaignInfo(json);
    }
}
