/*
 * Handles both buttons of IdentityDialog. The back button calls listener.onCancel and closes the
 * dialog. The next button checks name, birthday, ID number and email in that order, and the first
 * failing check shows a toast and returns with the dialog still open. When all checks pass,
 * listener.onSubmit runs with no arguments and the dialog closes; a null listener only closes it.
 */
package com.welvaren.sdk.base.login.identity;

import android.view.View;

import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.sdk.base.support.StringUtils;

class IdentityClickListener implements View.OnClickListener {
    final IdentityDialog dialog;

    IdentityClickListener(IdentityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.backButton) {
            if (dialog.listener != null) {
                dialog.listener.onCancel();
            }
            dialog.dismiss();

        } else if (v == dialog.nextButton) {
            String name = dialog.nameField.editText.getText().toString();
            if (StringUtils.isEmpty(name) || StringUtils.containsDigit(name)) {
                MessageUtils.showToastOnUi(dialog.context, "Tên không thể là trống cũng không thể có số");
                return;
            }

            String birthday = dialog.birthdayField.editText.getText().toString();
            // Birthday is checked only for emptiness, not format.
            if (StringUtils.isEmpty(birthday)) {
                MessageUtils.showToastOnUi(dialog.context, "Vui lòng nhập ngày sinh");
                return;
            }

            String identity = dialog.idField.editText.getText().toString();
            // Only the length is checked here: 123456789 passes, while an 11-character entry is
            // rejected.
            if (StringUtils.isEmpty(identity) || !(identity.length() == 9 || identity.length() == 12)) {
                MessageUtils.showToastOnUi(dialog.context, "Số ID phải là 9 hoặc 12 chữ số");
                return;
            }

            String email = dialog.emailField.editText.getText().toString();
            if (StringUtils.isEmpty(email) || !StringUtils.isValidEmail(email)) {
                MessageUtils.showToastOnUi(dialog.context, "Vui lòng nhập hộp thư chính xác");
                return;
            }

            if (dialog.listener != null) {
                dialog.listener.onSubmit();
            }
            dialog.dismiss();
        }
    }
}
