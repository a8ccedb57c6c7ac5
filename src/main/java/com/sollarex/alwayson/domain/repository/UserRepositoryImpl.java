/*
 * Implements the user store on the default Realm database. Each method opens a Realm instance and
 * does its work inside a transaction. Every method except saveUser, clearUsers and
 * getCurrentDevice starts by calling getUser to find the single stored user, then changes or
 * queries that user's device or contact list, so those methods need a user to be saved first.
 */
package com.sollarex.alwayson.domain.repository;

import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;

import io.realm.Realm;
import io.realm.RealmResults;

public class UserRepositoryImpl implements UserRepository {

  /**
   * Set by getUser from inside its transaction lambda, because the lambda cannot assign a local
   * variable; holds the last user read.
   */
  private User mUser;

  @Override
  public User getUser() {
    Realm realm = Realm.getDefaultInstance();
       realm.executeTransaction(realmInstance -> {
            // findFirst yields null when no User is stored.
            mUser = realmInstance.where(User.class).findFirst();
        });
         return mUser;


  }

  @Override
  public void saveUser(User u) {

    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      // The managed copy goes into the store, while u itself stays an unmanaged object.
      realmInstance.copyToRealm(u);
    });
    realm.close();

  }

  @Override
  public void updateUser(String name, String cpf) {
    // The fetched user is changed in place inside the transaction, so the new name and cpf are
    // written to the stored record.
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      u.setName(name);
      u.setCpf(cpf);
    });
    realm.close();
  }

  @Override
  public void clearUsers() {
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      // Deletes every stored User object.
      realmInstance.clear(User.class);
    });
    realm.close();
  }

  @Override
  public void saveDeviceToUser(Device d) {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      u.getDevices().add(d);
    });
    realm.close();
  }

  @Override
  public Device getCurrentDevice() {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Searches all stored devices, not only the user's list, and returns the first with isCurrent
    // true, or null.
    Device d = realm.where(Device.class).equalTo("isCurrent", true).findFirst();
    realm.commitTransaction();
    realm.close();
    return d;
  }

  @Override
  public RealmResults<Device> getDevices() {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Turning the user's device list into query results gives all its entries as RealmResults.
    RealmResults<Device> rs = u.getDevices().where().findAll();
    realm.commitTransaction();
    realm.close();
    return rs;
  }

  @Override
  public void removeDeviceFromUser(Device d) {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      u.getDevices().remove(d);
    });
    realm.close();
  }

  @Override
  public void saveContactToUser(Contact c) {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      // The contact is copied into the store first, so the stored copy, not c, is linked to the
      // user.
      Contact contact = realmInstance.copyToRealm(c);
      u.getContacts().add(contact);
    });
    realm.close();
  }

  @Override
  public void removeContactFromUser(Contact c) {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.executeTransaction(realmInstance -> {
      u.getContacts().remove(c);
    });
    realm.close();
  }

  @Override
  public RealmResults<Contact> getUserContacts() {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    RealmResults<Contact> rs = u.getContacts().where().findAll();
    realm.commitTransaction();
    realm.close();
    return rs;
  }

  @Override
  public Device getDeviceByUrl(String url) {
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Looks only in the user's devices; returns the first whose url equals the argument, or null.
    Device d = u.getDevices().where().equalTo("url", url).findFirst();
    realm.commitTransaction();
    realm.close();
    return d;
  }

  @Override
  public Device getDeviceByName(String name){
    User u = getUser();
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // Same lookup as getDeviceByUrl, but matching on the name field.
    Device d = u.getDevices().where().equalTo("name", name).findFirst();
    realm.commitTransaction();
    realm.close();
    return d;
  }
}
