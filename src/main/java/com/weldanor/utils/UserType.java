/*
 * Lists user types with fixed integer ids and maps a stored id back to its constant, falling back
 * to NO_TYPE for any id that matches none.
 */
package com.weldanor.utils;

import android.util.Log;

public enum UserType {
    NO_TYPE(0), DOCTOR(1), PATIENT(2);

    private int userTypeId;

    UserType(int id) {
        this.userTypeId = id;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public static UserType getUserTypeById(int id){
        for (UserType userType : UserType.values()){
            if (userType.getUserTypeId() == id){
                Log.d("USER_TYPE", userType.name());
                return userType;
            }
        }
        return NO_TYPE;
    }
}
