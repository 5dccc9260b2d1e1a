/*
 * Accessor contract for a record with an int id, a RealmList of HotTerm items, a title and a
 * subtitle.
 */
package app.bubble.proxy;

import app.search.realm.HotTerm;

import io.realm.RealmList;

public interface ArtworkListProxyInterface {

  int realmGet$id();

  void realmSet$id(int value);

  RealmList<HotTerm> getItems();

  void setItems(RealmList<HotTerm> items);

  String getTitle();

  void setTitle(String title);

  String getSubtitle();

  void setSubtitle(String subtitle);

}
