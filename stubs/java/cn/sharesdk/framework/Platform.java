// Stand-in for ShareSDK's Platform: a share target, known by its name (e.g. "Wechat", "ShortMessage").
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    /** The platform's name. */
    public String c() {
        return name;
    }
}
