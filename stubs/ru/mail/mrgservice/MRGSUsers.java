// Small replacement for the maker's game-services SDK: users kept in memory, one of them current.
package ru.mail.mrgservice;

import java.util.UUID;

public class MRGSUsers {
    private static final MRGSUsers INSTANCE = new MRGSUsers();
    private final MRGSList users = new MRGSList();
    private MRGSMap currentUser;

    public static MRGSUsers instance() { return INSTANCE; }

    public MRGSList getAllUsers() { return users; }

    public void removeAllUser() {
        users.clear();
        currentUser = null;
    }

    public void registerNewUserInSlot(int slot) {
        MRGSMap user = new MRGSMap();
        user.put("userId", UUID.randomUUID().toString());
        user.put("slot", slot);
        users.add(user);
    }

    public void authorizationUserWithId(String userId) {
        for (Object user : users) {
            if (userId.equals(((MRGSMap) user).valueForKey("userId"))) currentUser = (MRGSMap) user;
        }
    }

    public MRGSMap getCurrentUser() { return currentUser; }
}
