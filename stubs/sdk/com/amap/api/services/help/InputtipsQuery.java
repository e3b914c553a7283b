/* Stand-in for the AMap (高德) search SDK, which no registry serves: only what the app calls. Answers come from stubs/amap_places.txt. */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }
}
