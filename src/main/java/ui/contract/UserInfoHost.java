/*
 * Contract for a host that supplies a Context, shows a UserInfo and can be dismissed.
 */
package ui.contract;

import android.content.Context;

import com.evsanor.pressreader.android.view.model.UserInfo;

public interface UserInfoHost {
    Context getContext();
    void showUserInfo(UserInfo userInfo);
    void dismiss();
}
