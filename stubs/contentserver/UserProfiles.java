// Stand-in for the content server's user profile (get-user-profile): the account status of the
// device's activation (the signed-in account's names, or none for the device's own account) and
// its account number (0 for the device's own account), with the account's logon name and the
// address of its profile photo when it has one. Nothing here is paid or subscribed.
package contentserver;

final class UserProfiles {

    private UserProfiles() {
    }

    /** The inside of the reply's response element for the activation number's account. */
    static String profileXml(Accounts accounts, String base, String activationNumber) {
        Accounts.Account account = accounts.byActivation(activationNumber);
        if (account == null) {
            return "<error-code>0</error-code><account-status user-name='' first-name='' last-name='' subscription-status='0'/>"
                    + "<account-number>0</account-number>";
        }
        return "<error-code>0</error-code><account-status user-name='" + CatalogData.escape(account.userName)
                + "' first-name='" + CatalogData.escape(account.firstName)
                + "' last-name='" + CatalogData.escape(account.lastName)
                + "' logon-name='" + CatalogData.escape(account.userName)
                + (Images.avatarUrl(base, account) == null ? "" : "' profile-photo-url='" + CatalogData.escape(Images.avatarUrl(base, account)))
                + "' subscription-status='0'/>"
                + "<account-number>" + account.accountNumber + "</account-number>";
    }
}
