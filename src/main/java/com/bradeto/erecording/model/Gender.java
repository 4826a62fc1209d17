/*
 * Maps each gender to a fixed int code, and get() turns a code back into its constant.
 */
package com.bradeto.erecording.model;

public enum Gender
{
	@SuppressWarnings("unused")
	FEMALE (0), 
	@SuppressWarnings("unused")
	MALE (1);

	private final int val;
	private Gender(int v)
	{
		this.val = v;
	}
	/**
	 * Get the val.
	 * @return the val
	 */
	public int val()
	{
		return val;
	}

	public static Gender get(int value)
	{
		for (Gender g : Gender.values())
		{
			if (g.val() == value)
			{
				return g;
			}
		}
		
		// Any code other than 0 or 1 ends up here, so callers of get must handle null.
		return null;
	}

}
