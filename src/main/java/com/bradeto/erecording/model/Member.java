/*
 * Holds one group member's details: identifiers, contact and next-of-kin data, gender, official
 * and member status, and the owning group as a string id. Every accessor reads or writes one field
 * directly; only getGroupUUID does any work.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.member.OfficialStatus;

import java.util.UUID;

public class Member extends ModelBase{

	/**
	 * Integer gender codes kept beside the Gender-typed field; getGender and setGender use the
	 * Gender type, not these ints.
	 */
	public static final int FEMALE = 0;
	public static final int MALE = 1;
	
	private long id;
	private long memberNumber;
	private String pin;
	private String phoneNumber;
	/**
	 * Year of birth is stored as text, so it is never parsed or range-checked here.
	 */
	private String yearOfBirth;
	private String nextOfKin;
	private String nextOfKinPhonenumber;
	private long idNumber;
	private Gender gender;
	private String otherOfficialStatus;
	private OfficialStatus officialStatus;
	private boolean dataRecordingStatus;
	private MemberStatusEnum memberStatus;


	private String memberName;
	private String groupId;

	/**
	 * Accessors for otherOfficialStatus use the lower-case Otherofficialstatus spelling.
	 */
	public String getOtherofficialstatus() {
		return otherOfficialStatus;
	}

	public void setOtherofficialstatus(String otherofficialstatus) {
		this.otherOfficialStatus = otherofficialstatus;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public long getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(long memberNumber) {
		this.memberNumber = memberNumber;
	}

	public String getName() {
		return memberName;
	}

	public void setName(String name) {
		this.memberName = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public long getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(long id_number) {
		this.idNumber = id_number;
	}

	public String getYob() {
		return yearOfBirth;
	}

	public void setYob(String Yob) {
		this.yearOfBirth = Yob;
	}

	public String getNextofKin() {
		return nextOfKin;
	}

	public void setNextofKin(String next_ofkin) {
		this.nextOfKin = next_ofkin;
	}

	public String getKinPhoneNumber() {
		return nextOfKinPhonenumber;
	}

	public void setKinPhoneNumber(String kinPhoneNumber) {
		this.nextOfKinPhonenumber = kinPhoneNumber;
	}

	public OfficialStatus getOfficialStatus() {
		return officialStatus;
	}

	public void setOfficialStatus(OfficialStatus status) {
		this.officialStatus = status;
	}

	public boolean getDataRecordingStatus() {
		return dataRecordingStatus;
	}

	public void setDataRecordingStatus(boolean status) {
		this.dataRecordingStatus = status;
	}

	public MemberStatusEnum getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(MemberStatusEnum status) {
		this.memberStatus = status;
	}

	/**
	 * Parses the stored group id on every call. A null id yields null, while a non-null string
	 * that is not in UUID form makes UUID.fromString throw IllegalArgumentException. For example,
	 * a stored "123e4567-e89b-12d3-a456-426614174000" returns the matching UUID.
	 */
	public UUID getGroupUUID() {
		return groupId != null ? UUID.fromString(groupId) : null;
	}

	/**
	 * Returns the raw string with no parsing, so it works even when the value is not a valid UUID.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupid) {
		this.groupId = groupid;
	}

	public long getId() {
		return id;
	}

	public void setId(long value) {
		this.id = value;
	}

}
