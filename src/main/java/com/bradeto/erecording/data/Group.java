/*
 * Describes a group: a UUID identity, name, phone number, status, location and village,
 * coordinates, creation date, facilitator and project, pin, country, currency code and a numeric
 * group type. Unlike the other classes here, it does not extend DataObject. Gson writes
 * phoneNumber, creationDate, facilitatorProject and currencyCode under snake_case keys such as
 * "phone_number", and the other fields under their Java names.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.model.GroupStatus;

import java.util.UUID;

public class Group {

    /**
     * The id is null until setId runs, because nothing in this class generates one.
     */
    private UUID id;
    private String name;

    @SerializedName("phone_number")
    private String phoneNumber;
    private GroupStatus status;
    private String location;
    private String village;
    /**
     * The coordinates are doubles with no range check and default to 0.0, so an unset position
     * looks the same as one at 0,0.
     */
    private double latitude;
    private double longitude;

    /**
     * A plain long. Its unit is not fixed by this class.
     */
    @SerializedName("creation_date")
    private long creationDate;

    private String facilitator;

    @SerializedName("facilitator_project")
    private String facilitatorProject;

    /**
     * The pin is held as a String, so leading zeros survive where a numeric type would drop them.
     */
    private String pin;
    private String country;
    @SerializedName("currency_code")
    private String currencyCode;
    /**
     * An int code with no constants or checks here. It is 0 on a new instance.
     */
    private int groupType;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public GroupStatus getStatus() {
        return status;
    }

    public void setStatus(GroupStatus status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public String getFacilitator() {
        return facilitator;
    }

    public void setFacilitator(String facilitator) {
        this.facilitator = facilitator;
    }

    public String getFacilitatorProject() {
        return facilitatorProject;
    }

    public void setFacilitatorProject(String facilitatorProject) {
        this.facilitatorProject = facilitatorProject;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
