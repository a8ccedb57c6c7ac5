/*
 * Declares the storage operations for the app's user: reading, saving, updating and clearing the
 * stored user, plus adding, removing and looking up that user's devices and contacts, with lists
 * returned as Realm query results.
 */
package com.sollarex.alwayson.domain.repository;

import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;

import io.realm.RealmResults;

public interface UserRepository {
  User getUser();

  void saveUser(User u);

  void updateUser(String name, String cpf);

  void clearUsers();

  void saveDeviceToUser(Device d);

  Device getCurrentDevice();

  RealmResults<Device> getDevices();

  void removeDeviceFromUser(Device d);

  Device getDeviceByName(String name);

  Device getDeviceByUrl(String url);

  void saveContactToUser(Contact contact);

  void removeContactFromUser(Contact contact);

  RealmResults<Contact> getUserContacts();
}
