/*
 * Validates a reward submission: getInstance lazily creates one shared instance, and
 * doSubmitReward shows a short tip asking for an amount when payNum is empty.
 */
package com.cybebex.bixin.module.self.action;

import com.cybebex.bixin.utils.Tips;

import java.util.List;

public class ExceptionalTechnicianAction {
    private static ExceptionalTechnicianAction action;

    private ExceptionalTechnicianAction() {
    }

    public static ExceptionalTechnicianAction getInstance() {
        if (action == null) {
            action = new ExceptionalTechnicianAction();
        }
        return action;
    }

    /**
     * payNum must be non-null, because its length is read before any check.
     */
    public boolean doSubmitReward(String payNum, List<String> tags, String id) {
        if (payNum.length() <= 0) {
            Tips.instance.tipShort("请选择或输入打赏金额！");
        }
        return true;
    }

}
