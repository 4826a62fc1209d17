/*
 * Builds the set of genders once, from the static initializer, out of the string array resource
 * R.array.gender. Each entry is split on "-" into an enum code and a display name. The results are
 * kept in a LinkedHashMap keyed by code, so the lookups and the name and code lists follow
 * resource order. Any exception during loading is logged and ends the loop, leaving only the
 * entries read before it. ErApplication.getInstance() must already give a usable context when the
 * class is first touched.
 */
package com.bradeto.erecording.model;

import android.util.Log;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class MembersGender {

    private static final String TAG = MembersGender.class.getName();
    /**
     * Stays null until loadGenders runs, after which it is only added to.
     */
    private static LinkedHashMap<MemberGenderEnum, MembersGender> genders = null;

    public enum MemberGenderEnum {
        Female, Male;
    }

    static {
        loadGenders();
    }

    private MemberGenderEnum code;
    private String name;

    private MembersGender(MemberGenderEnum code, String name) {
        super();
        this.name = name;
        this.code = code;
    }

    private static void loadGenders() {
        Log.d(TAG, "Loading genders");
        // The guard means a second call to loadGenders would not reload or clear the entries
        // already present.
        if (genders == null) {
            genders = new LinkedHashMap<MemberGenderEnum, MembersGender>();
            try {
                String[] ag = ErApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.gender);
				String[] items = ag;
                // Each entry has the form "<code>-<display name>"
                for (String s : items) {
                    // For an entry "Male-Male", splitted[0] is "Male", which becomes the code, and
                    // splitted[1] is the display name. Any text after a second hyphen is dropped.
                    // An entry without a hyphen throws ArrayIndexOutOfBoundsException. An unknown
                    // code makes valueOf throw IllegalArgumentException. Both are caught by the
                    // outer catch.
                    String[] splitted = s.split("-");
                    MembersGender status = new MembersGender(MemberGenderEnum.valueOf(splitted[0]), splitted[1]);
                    // A later entry with a code already present replaces the value but keeps the
                    // first entry's position in the map's order.
                    genders.put(status.code, status);
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }

        }
    }

    public static MembersGender get(MemberGenderEnum code) {
        return genders.get(code);
    }

    /**
     * Uses an exact, case-sensitive match and returns the first match in resource order, or null
     * if nothing matches.
     */
    public static MembersGender getByName(String name) {
        MembersGender result = null;
        for (MembersGender gender : getAll()) {
            if (gender.name.equals(name)) {
                result = gender;
                break;
            }
        }
        return result;
    }

    /**
     * Null gives null. A non-null string that names no MemberGenderEnum constant throws
     * IllegalArgumentException from valueOf, which is not caught here.
     */
    public static MembersGender get(String code) {
        MembersGender status = null;
        if (code != null) {
            status = get(MemberGenderEnum.valueOf(code));
        }
        return status;
    }

    /**
     * Returns the map's values view rather than a copy.
     */
    public static Collection<MembersGender> getAll() {
        return genders.values();
    }

    public static ArrayList<String> getAllNames() {
        ArrayList<String> vals = new ArrayList<String>();
        for (MembersGender status : genders.values()) {
            vals.add(status.name);
        }
        return vals;
    }

    public static ArrayList<MemberGenderEnum> getAllCodes() {
        ArrayList<MemberGenderEnum> vals = new ArrayList<MemberGenderEnum>();
        for (MembersGender status : genders.values()) {
            vals.add(status.code);
        }
        return vals;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MemberGenderEnum getCode() {
        return code;
    }

    public void setCode(MemberGenderEnum code) {
        this.code = code;
    }

}
