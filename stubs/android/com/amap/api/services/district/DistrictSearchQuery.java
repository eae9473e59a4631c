// Stand-in for AMap search SDK's DistrictSearchQuery (com.amap.api.services.district): what a DistrictSearch looks for.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private final String keywords;

    /** keywords: a name or code; keywordsLevel and pageNum do not narrow the stand-in's short list. */
    public DistrictSearchQuery(String keywords, String keywordsLevel, int pageNum) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
