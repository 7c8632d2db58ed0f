// Stand-in for the content server's accounts: the user accounts it knows, kept in memory for as
// long as the server runs (none at its start). Accounts are created by the app's registration
// request; sign-in checks the user name and password against them.
package contentserver;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Accounts {

    /** One user account. */
    public static final class Account {
        public final String userName;
        public String password;
        public String firstName;
        public String lastName;
        public final long accountNumber;
        /** The colour (0xRRGGBB) of the account's profile photo; null: the account has none. */
        public Integer photoColor;
        /** The profile photo the user uploaded (social/UploadPhoto), as sent; null: none. */
        public byte[] photo;
        /** How many photos the user uploaded: a new one gets a new address. */
        public int photoVersion;
        /** The e-mail consents (v1/accounts/current/consent): null until the user answers. */
        public Boolean offers;
        public Boolean newsDigest;
        /** The devices signed in to this account, by the activation number each was given. */
        public final Map<String, Device> activations = new LinkedHashMap<>();
        /** How many devices may be signed in to the account at once; 0: any number. */
        public int deviceLimit;

        Account(String userName, String password, String firstName, String lastName, long accountNumber) {
            this.userName = userName;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.accountNumber = accountNumber;
        }
    }

    /** A device signed in to an account. */
    public static final class Device {
        public final String clientNumber;
        public final String clientName;
        /** Seconds since 1970. */
        public final long createdAt;
        public long lastActiveAt;

        Device(String clientNumber, String clientName, long createdAt) {
            this.clientNumber = clientNumber;
            this.clientName = clientName;
            this.createdAt = createdAt;
            this.lastActiveAt = createdAt;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private long nextAccountNumber = 100001;

    private static String key(String userName) {
        return userName == null ? "" : userName.trim().toLowerCase(Locale.ROOT);
    }

    /** The account with the number; null for none. */
    public synchronized Account byNumber(long accountNumber) {
        for (Account account : accounts.values()) {
            if (account.accountNumber == accountNumber) return account;
        }
        return null;
    }

    /** Creates an account; null when the user name is taken or the name or password is empty. */
    public synchronized Account create(String userName, String password, String firstName, String lastName) {
        if (key(userName).isEmpty() || password == null || password.isEmpty() || accounts.containsKey(key(userName))) {
            return null;
        }
        Account account = new Account(userName.trim(), password, firstName, lastName, nextAccountNumber++);
        accounts.put(key(userName), account);
        return account;
    }

    public synchronized Account find(String userName) {
        return accounts.get(key(userName));
    }

    /** The account whose name and password these are, or null. */
    public synchronized Account check(String userName, String password) {
        Account account = find(userName);
        return account != null && account.password.equals(password) ? account : null;
    }

    /** The account a device was activated for (the activation number it was given), or null. */
    public synchronized Account byActivation(String activationNumber) {
        if (activationNumber == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.activations.containsKey(activationNumber)) {
                return account;
            }
        }
        return null;
    }

    /** Signs a device (its client number and name) in to the account: a new activation number. */
    public synchronized String activate(Account account, String clientNumber, String clientName) {
        String activation = UUID.randomUUID().toString();
        account.activations.put(activation, new Device(clientNumber == null ? "" : clientNumber,
                clientName == null ? "" : clientName, System.currentTimeMillis() / 1000));
        return activation;
    }

    /** Deletes the account (v1/accounts/current, DELETE; OnlineApi's answer): its devices are signed out with it. */
    synchronized String[] delete(Account account) {
        accounts.values().remove(account);
        account.activations.clear();
        return new String[]{"200", "{}"};
    }

    /** Signs the device of that activation number out of its account. */
    public synchronized boolean deactivate(String activationNumber) {
        Account account = byActivation(activationNumber);
        if (account == null) {
            return false;
        }
        account.activations.remove(activationNumber);
        return true;
    }
}
