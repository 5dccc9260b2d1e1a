/*
 * Declares paired getters and setters for a string id, a string anchor id, a read flag and string
 * content.
 */
package app.bubble.proxy;

/**
 * 消息数据库记录操作接口
 */
public interface MessageRealmInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$anchorId();

    void realmSet$anchorId(String value);

    boolean realmGet$read();

    void realmSet$read(boolean value);

    String realmGet$contentString();

    void realmSet$contentString(String value);
}
