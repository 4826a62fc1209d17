/*
 * Builds a fixed registry of member-exit reasons, each pairing a MemberExitReasonEnum code with a
 * display name read from the Android string array exit_reasons. The static initializer runs the
 * load once, when the class is first used. Every static lookup then reads the same shared
 * LinkedHashMap, so results follow the resource's entry order.
 */
package com.bradeto.erecording.model;

import android.util.Log;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class MemberExitReason {
    private static final String TAG = MemberExitReason.class.getName();


	public enum MemberExitReasonEnum
	{
		Voluntary ,
		Expulsion,
		Death;
	}
	
	private String name;
	private MemberExitReasonEnum code; 
	
    private static LinkedHashMap<MemberExitReasonEnum, MemberExitReason>	exitReasons							= null;


    static
	{
	    loadMemberExitReasons();
	}

    private MemberExitReason(MemberExitReasonEnum code, String name)
    {
	this.name = name;
	this.code = code;
    }

    private static void loadMemberExitReasons()
    {
	Log.d(TAG, "Loading reasons");
	if (exitReasons == null)
	{
		
		exitReasons = new LinkedHashMap<MemberExitReasonEnum, MemberExitReason>();
	    try
	    {
	    	
	    	// Needs ErApplication's instance to exist already. If that lookup or the resource read
	    	// throws, the catch below logs it and the map stays empty.
	    	String[] reasons = ErApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.exit_reasons);

	    	
		for (String s : reasons)
		{
		    // Each entry must have the form CODE-Name. The part before the first dash must match
		    // an enum constant exactly, and only the text between the first and any second dash is
		    // kept as the name. For example, "Death-Died" gives code Death and name "Died". A
		    // malformed entry throws, which ends the loop, so the entries after it are not loaded.
		    String[] splitted = s.split("-");
		    MemberExitReason reason = new MemberExitReason(MemberExitReasonEnum.valueOf(splitted[0]), splitted[1]);
		    // A repeated code replaces the earlier reason but keeps the first one's position in
		    // iteration order.
		    exitReasons.put(reason.code, reason);
		}
	    }
	    catch (Exception e)
	    {
			Log.e(TAG, "Exception", e);
	    }
	}
    }
    

    public static MemberExitReason get(MemberExitReasonEnum code)
    {
	return exitReasons.get(code);
    }
    
    /**
     * Case-sensitive linear search by display name; returns null when nothing matches.
     */
    public static MemberExitReason getByName(String name)
    {
    	for (MemberExitReason reason : MemberExitReason.getAll()) {
    		
			if (reason.name.equals(name))
				return reason;
		}
    	
    	return null;
    }

    /**
     * Null yields null; a string that names no enum constant makes valueOf throw
     * IllegalArgumentException.
     */
    public static MemberExitReason get(String code)
    {

	MemberExitReason reason = null;
	
	if (code != null)
		reason = get(MemberExitReasonEnum.valueOf(code));
	
	return reason ;
    }

    public static Collection<MemberExitReason> getAll()
    {
	return exitReasons.values();
    }
    
    public static ArrayList<String> getAllNames()
    {
    	ArrayList<String> vals = new ArrayList<String>();
		
    	for (MemberExitReason reason : exitReasons.values()) {
    		vals.add(reason.name);    		
		}
		
		return vals;
    }
    
    public static ArrayList<MemberExitReasonEnum> getAllCodes()
    {
    	ArrayList<MemberExitReasonEnum> vals = new ArrayList<MemberExitReasonEnum>();
		
    	for (MemberExitReason reason : exitReasons.values()) {
    		vals.add(reason.code);    		
		}
		
		return vals;
    }
    
    public String getName()
    {
    	return name;
    }
    /**
     * Changes the shared registry instance, so every later lookup sees it; setCode does not move
     * the entry to a new map key.
     */
    public void setName(String name)
    {
    	this.name = name;
    }
    
    public MemberExitReasonEnum getCode()
    {
    	return code;
    }
    public void setCode(MemberExitReasonEnum code)
    {
    	this.code = code;
    }
}
