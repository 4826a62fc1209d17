package com.bradeto.erecording.data.adapters;

import android.annotation.SuppressLint;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.MeetingSummaryService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This class provides translations between application (meeting, cycle and member) generated numbers and
 * database generated internal IDs.
 *
 */
@SuppressLint("UseSparseArrays")
public final class AdapterTranslations {
	/**
	 * One translator per group UUID, created on first request. Entries are never removed, so each
	 * instance lives for the rest of the process.
	 */
	private static Map<UUID, AdapterTranslations> instanceMap = new HashMap<UUID, AdapterTranslations>(); 
	//Strategy for keeping correspondent info from the app and database generated IDs numbers
	private Map<Long, Long> cycleMap = new HashMap<Long, Long>();
	/**
	 * All three maps use the database ID as key and the app number as value. ID-to-number is a
	 * direct lookup; number-to-ID scans the values.
	 */
	private Map<Long, Long> meetingMap = new HashMap<Long, Long>();
	private Map<Long, Long> memberMap = new HashMap<Long, Long>();
	private AdapterTranslationDataSource ads = GuiceInjector.getInstance(AdapterTranslationDataSource.class);
	
	private MeetingSummaryService meetingSummaryService = GuiceInjector.getInstance(MeetingSummaryService.class);
    /**
     * Private instance constructor, only the class can instantiate itself. 
     */
    private AdapterTranslations(){}

    /**
     * Synchronized so that concurrent first requests for a group share one instance. The maps
     * inside each instance are plain HashMaps.
     */
    public synchronized static AdapterTranslations getInstance(UUID groupId) {
    	if (!instanceMap.containsKey(groupId)) {
    		instanceMap.put(groupId, new AdapterTranslations());
    	}
    	return instanceMap.get(groupId);
    }
    
    /**
     * This method returns the database ID of a cycle, given the app generated ID number.
     * 
     * @param cycleNumberRelativeToGroup The app generated cycle number
     * 
     * 
     * @return The database cycle ID number, -1 if not found
     */
    public long getCycleId(long cycleNumberRelativeToGroup, UUID groupId) {
    	// Cache first. A database hit is stored and returned at once. A miss caches nothing, so
    	// the next call queries again, and -1 is returned.
    	long cId = -1;
    	//We use the cache. Try to query the DB and return the value if not there.
		if (!cycleMap.containsValue(cycleNumberRelativeToGroup)) {
			cId = ads.getCycleId(cycleNumberRelativeToGroup, groupId);
			if (cId != -1) {
				cycleMap.put(cId, cycleNumberRelativeToGroup);
				return cId;
			}
		}
		// Reached when the number is already cached. If two IDs carry the same number, the first
		// entry in HashMap iteration order wins.
		if (cycleMap.containsValue(cycleNumberRelativeToGroup)) {
			cId = getKeyByValue(cycleMap, cycleNumberRelativeToGroup);
		}
		return cId;
	}
    
    /**
     * This method returns the app generated ID number of a cycle, given its database ID.
     * 
     * @param cycleId The database generated cycle ID
     * 
     * 
     * @return The app generated cycle ID number, -1 if not found
     */
    public long getCycleNumber(long cycleId, UUID groupId) {
    	// Reverse direction: a cached ID gives its number without touching the database.
    	long cycleNumberRelativeToGroup = -1;
    	//We use the cache. Try to query the DB and return the value if not there.
		if (!cycleMap.containsKey(cycleId)) {
			cycleNumberRelativeToGroup = ads.getCycleNumber(cycleId, groupId);
			if (cycleNumberRelativeToGroup != -1) {
				cycleMap.put(cycleId, cycleNumberRelativeToGroup);
				return cycleNumberRelativeToGroup;
			}
		}
		if (cycleMap.containsKey(cycleId)) {
			cycleNumberRelativeToGroup = cycleMap.get(cycleId);
		}
		return cycleNumberRelativeToGroup;
    }
    
    /**
     * This method returns the database ID of a member, given the app generated ID number.
     * 
     * @param memberNumberRelativeToGroup The app generated member number
     * 
     * 
     * @return The database member ID number, -1 if not found
     */
    public long getMemberId(long memberNumberRelativeToGroup, UUID groupId) {
    	long memberId = -1;
    	//We use the cache. Try to query the DB and return the value if not there.
		if (!memberMap.containsValue(memberNumberRelativeToGroup)) {
			memberId = ads.getMemberId(memberNumberRelativeToGroup, groupId);
			if (memberId != -1) {
				memberMap.put(memberId, memberNumberRelativeToGroup);
				return memberId;
			}
		}
		if (memberMap.containsValue(memberNumberRelativeToGroup)) {
			memberId = getKeyByValue(memberMap, memberNumberRelativeToGroup);
		}
		return memberId;
	}
    
    public long getMemberNumber(long memberId, UUID groupId) {
    	long memberNumber = -1;
    	//We use the cache. Try to query the DB and return the value if not there.
		if (!memberMap.containsKey(memberId)) {
			memberNumber = ads.getMemberNumber(memberId, groupId);
			if (memberNumber != -1) {
				memberMap.put(memberId, memberNumber);
				return memberNumber;
			}
		}
		if (memberMap.containsKey(memberId)) {
			memberNumber = memberMap.get(memberId);
		}
		return memberNumber;
    }
    
    public long getMeetingId(long meetingNumberRelativeToCycle, long cycleUUID, UUID groupId) {
    	long meetingId = -1;
		// Meeting numbers restart in every cycle, so the number alone can't be looked up in the
		// cache: the database is asked with the cycle, and the pair is cached for getMeetingNumber.
		meetingId = ads.getMeetingId(meetingNumberRelativeToCycle, cycleUUID, groupId);
		if (meetingId != -1) {
			meetingMap.put(meetingId, meetingNumberRelativeToCycle);
		}
		return meetingId;
	}
    
    public long getMeetingNumber(long meetingId, UUID groupId) {
    	long meetingNumber = -1;
    	//We use the cache. Try to query the DB and return the value if not there.
		if (!meetingMap.containsKey(meetingId)) {
			meetingNumber = ads.getMeetingNumber(meetingId, groupId);
			if (meetingNumber != -1) {
				meetingMap.put(meetingId, meetingNumber);
			}
		}
		return meetingMap.containsKey(meetingId) ? meetingMap.get(meetingId) : -1;
	}

    //to retrieve map key by value
	public <T, E> T getKeyByValue(Map<T, E> map, E value) {
	    for (Map.Entry<T, E> entry : map.entrySet()) {
	        if (value.equals(entry.getValue())) {
	            return entry.getKey();
	        }
	    }
	    return null;
	}
	
	/**
	 * This method computes the expected fund banked for the 
	 * current meeting
	 */
	public Money getExpectedLoanFundBanked(UUID groupId, long cycleNumber, long meetingId) {
		// Expected banked amounts come from the previous meeting's summary. When no such summary
		// exists they default to zero.
		MeetingSummary ms = meetingSummaryService.getPreviousMeetingSummary(groupId.toString(), cycleNumber, meetingId);
		if (ms != null)
			return ms.getLoanfundBanked();
		else 
			return Money.create(0);
	}
	 
	/**
	 * This method computes the expected fund banked for the 
	 * current meeting
	 */
	public Money getExpectedSocialFundBanked(UUID groupId, long cycleNumber, long meetingId) {
		MeetingSummary ms = meetingSummaryService.getPreviousMeetingSummary(groupId.toString(), cycleNumber, meetingId);
		if (ms != null)
			return ms.getSocialfundBanked();
		else 
			return Money.create(0);
	}
	 
	/**
	 * This method computes the expected fund banked for the 
	 * current meeting
	 */
	public Money getExpectedOtherFundBanked(UUID groupId, long cycleNumber, long meetingId) {
		MeetingSummary ms = meetingSummaryService.getPreviousMeetingSummary(groupId.toString(), cycleNumber, meetingId);
		if (ms != null)
			return ms.getOtherfundBanked();
		else 
			return Money.create(0);
	}
}
