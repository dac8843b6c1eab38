/*
 * Lists the four states of a transaction record, each pairing a stored int code with a display
 * name, and turns a stored code back into a state.
 */
package com.velrevex.special_route.model;

/**
 * 交易记录状态
 */
public enum TransactionStatus {
	// 交易中
	UNDER_WAY(0, "交易中"),
	// 交易成功
	SUCCESS(1, "交易成功"),
	// 取消中
	UNDER_CANCEL(2, "取消中"),
	// 交易取消
	CANCEL(3, "交易取消");
	// 值
	private int value;
	// 名称
	private String name;

	private TransactionStatus(int value, String realName) {
		this.value = value;
		this.name = realName;
	}

	/**
	 * Codes 0 to 3 map to the constant with that value. Any other code, such as -1 or 4, falls
	 * back to UNDER_WAY instead of throwing.
	 */
	public static TransactionStatus getStatus(int index) {
		TransactionStatus status;
		switch(index){
		case 0:
			status = TransactionStatus.UNDER_WAY;
			break;
		case 1:
			status = TransactionStatus.SUCCESS;
			break;
		case 2:
			status = TransactionStatus.UNDER_CANCEL;
			break;
		case 3:
			status = TransactionStatus.CANCEL;
			break;
		default:
			status = TransactionStatus.UNDER_WAY;
			break;
		}
		return status;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

}
