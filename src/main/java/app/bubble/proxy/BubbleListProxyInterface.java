/*
 * Accessor pair for each BubbleList field; BubbleListProxy implements them against its Realm row.
 */
package app.bubble.proxy;

import com.by.butter.camera.entity.bubble.Bubble;

import io.realm.RealmList;

public interface BubbleListProxyInterface {

  String realmGet$type();

  void realmSet$type(String value);

  RealmList<Bubble> realmGet$bubbles();

  void realmSet$bubbles(RealmList<Bubble> bubbless);

}
