// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served) VideoOptionModel: one player option (category, name, value).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final int category;
    private final String name;
    private final String valueString;

    public VideoOptionModel(int category, String name, String valueString) {
        this.category = category;
        this.name = name;
        this.valueString = valueString;
    }

    @Override
    public String toString() {
        return category + ":" + name + "=" + valueString;
    }
}
