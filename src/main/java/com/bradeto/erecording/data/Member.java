package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.MemberStatusEnum;

/**
 * Member record read and written through Gson. Only annotated fields have snake_case keys; the
 * rest use their field names by default.
 */
public class Member extends DataObject {

    /**
     * These are plain int codes kept beside the Gender enum. The gender field stores the enum
     * itself, not these ints.
     */
    public static final int FEMALE = 0;

    public static final int MALE = 1;

    @SerializedName("member_name")
    private String memberName;

    /**
     * Held as a long, so an ID written with leading zeros loses them, and a missing key reads 0.
     */
    private long idNumber;

    /**
     * Held as a String so that leading zeros and a leading plus sign are kept.
     */
    private String phoneNumber;

    /**
     * Gson writes enums by constant name unless the constants carry their own SerializedName.
     * Renaming a Gender, OfficialStatus or MemberStatusEnum constant can stop stored JSON from
     * reading back.
     */
    private Gender gender;

    /**
     * The key is yob. The year is a String, so nothing here checks that it is numeric or in range.
     */
    @SerializedName("yob")
    private String yearOfBirth;

    private String nextOfKin;

    @SerializedName("kin_phonenumber")
    private String nextOfKinPhonenumber;

    private OfficialStatus officialStatus;

    private String otherOfficialStatus;

    /**
     * The key is data_recording_status. The value reads false when absent.
     */
    @SerializedName("data_recording_status")
    private boolean dataRecordingStatus;

    private MemberStatusEnum memberStatus;

    /**
     * Kept as a String so that leading zeros in a PIN survive. It is not transient, so Gson
     * serializes it with every other field.
     */
    private String pin;

    /**
     * Separate from idNumber. Both are longs that default to 0 when missing.
     */
    private long memberNumber;

    /**
     * Gets the member number
     *
     * @return The member number
     */
    public long getMemberNumber() {
        return this.memberNumber;
    }

    /**
     * Sets the member number
     *
     * @param value The member number
     */
    public void setMemberNumber(long value) {
        this.memberNumber = value;
    }

    /**
     * Gets the name of the member
     *
     * @return The name
     */
    public String getMemberName() {
        return this.memberName;
    }

    /**
     * Sets the name of the member
     *
     * @param value The name
     */
    public void setMemberName(String value) {
        this.memberName = value;
    }

    /**
     * Gets the ID number of the member
     *
     * @return The ID number
     */
    public long getIdNumber() {
        return idNumber;
    }

    /**
     * Sets the ID number of the member
     *
     * @param value The ID number
     */
    public void setIdNumber(long value) {
        idNumber = value;
    }

    /**
     * Gets the phone number of the member
     *
     * @return The phone number
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the phone number of the member
     *
     * @param value The phone number
     */
    public void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    /**
     * Gets the gender of the member
     *
     * @return The gender of the member
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * Sets the gender of the member
     *
     * @param value The gender of the member
     */
    public void setGender(Gender value) {
        gender = value;
    }

    /**
     * Gets the year of birth of the member
     *
     * @return The year of birth of the member
     */
    public String getYearOfBirth() {
        return yearOfBirth;
    }

    /**
     * Sets the year of birth of the member
     *
     * @param value The year of birth of the member
     */
    public void setYearOfBirth(String value) {
        this.yearOfBirth = value;
    }

    /**
     * Gets the next of kin of the member
     *
     * @return The next of kin of the member
     */
    public String getNextOfKin() {
        return nextOfKin;
    }

    /**
     * Sets the next of kin of the member
     *
     * @param value The next of kin of the member
     */
    public void setNextOfKin(String value) {
        this.nextOfKin = value;
    }

    /**
     * Gets the phone number of the next of kin of the member
     *
     * @return The phone number of the next of kin of the member
     */
    public String getNextOfKinPhonenumber() {
        return nextOfKinPhonenumber;
    }

    /**
     * Sets the phone number of the next of kin of the member
     *
     * @param value The phone number of the next of kin of the member
     */
    public void setNextOfKinPhonenumber(String value) {
        this.nextOfKinPhonenumber = value;
    }

    /**
     * Gets the official status of the member
     *
     * @return The official status of the member
     */
    public OfficialStatus getOfficialStatus() {
        return officialStatus;
    }

    /**
     * Sets the official status of the member
     *
     * @param value The official status of the member
     */
    public void setOfficialStatus(OfficialStatus value) {
        this.officialStatus = value;
    }

    /**
     * Gets the other official status of the member
     *
     * @return The other official status of the member
     */
    public String getOtherOfficialStatus() {
        return this.otherOfficialStatus;
    }

    /**
     * Sets the other official status of the member
     *
     * @param value The other official status of the member
     */
    public void setOtherOfficialStatus(String value) {
        this.otherOfficialStatus = value;
    }

    /**
     * Gets the data recording status
     *
     * @return The data recording status
     */
    public boolean getDataRecordingStatus() {
        return dataRecordingStatus;
    }

    /**
     * Sets the data recording status
     *
     * @param value The data recording status
     */
    public void setDataRecordingStatus(boolean value) {
        dataRecordingStatus = value;
    }

    /**
     * Gets the member status
     *
     * @return The member status
     */
    public MemberStatusEnum getMemberStatus() {
        return memberStatus;
    }

    /**
     * Sets the member status
     *
     * @param value The member status
     */
    public void setMemberStatus(MemberStatusEnum value) {
        this.memberStatus = value;
    }

    /**
     * Gets the PIN
     *
     * @return The PIN
     */
    public String getPin() {
        return this.pin;
    }

    /**
     * Sets the PIN
     *
     * @param value The PIN
     */
    public void setPin(String value) {
        this.pin = value;
    }


}
