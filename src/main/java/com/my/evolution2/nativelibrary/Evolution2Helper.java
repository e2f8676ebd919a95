/*
 * Picks the first MRGS user, creating one in slot 1 when none exist, and authorizes that user by
 * the value stored under its userId key.
 */
package com.my.evolution2.nativelibrary;

import ru.mail.mrgservice.MRGSList;
import ru.mail.mrgservice.MRGSLog;
import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSUsers;

public class Evolution2Helper {

    public static void LoginUser() {
        MRGSList users = MRGSUsers.instance().getAllUsers();
        // With no users, the list is cleared and a user is registered in slot 1; if the reread
        // list is still empty, the method returns without authorizing anyone.
        if (users.size() < 1) {
            MRGSUsers.instance().removeAllUser();
            MRGSUsers.instance().registerNewUserInSlot(1);
            users = MRGSUsers.instance().getAllUsers();
            if (users.size() <= 0){
                return;
            }
        }

        MRGSMap userData = (MRGSMap)users.get(0);
        Object userId = userData.valueForKey("userId");
        // A user map without a userId entry is skipped silently.
        if (userId != null) {
            MRGSUsers.instance().authorizationUserWithId(userId.toString());
            MRGSLog.vp("currentUser = " + MRGSUsers.instance().getCurrentUser());
        }
    }
}
