/*
 * Null-tolerant equality and three-way comparison for any type.
 */
package com.velrevex.special_route.utils;

public class EqualUtils {
	/**
	 * 比较相等
	 * 
	 * @param lhs
	 * @param rhs
	 * @return
	 */
	public static <T> boolean equals(T lhs, T rhs) {
		
		if (lhs == rhs) {
			
			return true;
		}
		
		if (lhs == null || rhs == null) {
			
			return false;
		}
		
		return lhs.equals(rhs);
	}
	
	/* 无法比较 */
	public final static int UNCOMPARE = Integer.MIN_VALUE;
	
	/**
	 * 比较大小
	 * 
	 * @param lhs
	 * @param rhs
	 * @return 大 : 1 ; 小 : -1 ; 相等 : 0 ; 无法比较 : EqualUtils.UNCOMPARE
	 */
	public static <T> int compare(T lhs, T rhs) {
		
		if (lhs == rhs) {
			
			return 0;
		}
		
		if (lhs != null) {
			
			if (rhs != null) {
				
				if (lhs instanceof Comparable) {
					
					@SuppressWarnings("unchecked")
					int result = ((Comparable<T>) lhs).compareTo(rhs);
					// The sign is kept and the size is dropped: "a".compareTo("d") gives -3, which
					// is returned as -1. The cast is unchecked, so an rhs that lhs cannot compare
					// with may throw ClassCastException.
					return Integer.signum(result);
				}
				
				// A non-null pair that is not Comparable yields UNCOMPARE, which is negative.
				// Check for it before reading a result as less-than.
				return UNCOMPARE;
			}
			
			return 1;
			
		} else {
			
			if (rhs != null) {
				
				return -1;
				
			} else {
				
				return UNCOMPARE;
			}
		}
	}
}
