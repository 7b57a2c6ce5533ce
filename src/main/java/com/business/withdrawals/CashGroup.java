package com.business.withdrawals;

/**
 * One group of withdrawal amounts on the classic withdrawal page: its title and module type
 * (type 1 shows the group's flag).
 */
public class CashGroup {
    public int cashModuleType;
    public String cashModuleName;

    public CashGroup() {
    }

    public CashGroup(int cashModuleType, String cashModuleName) {
        this.cashModuleType = cashModuleType;
        this.cashModuleName = cashModuleName;
    }
}
