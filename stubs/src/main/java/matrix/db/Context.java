// Stand-in for the PLM server's Java API (not the real library): a session with the in-memory database
// of Store; any address reaches it, and connect accepts any user.
package matrix.db;

import java.util.Locale;

import matrix.util.MatrixException;

public class Context {

    private String user;
    private String vault = "vplm";
    private boolean transactionActive;

    public Context(String address) {
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    /** The in-memory database checks no password, role, locale or application. */
    public void setPassword(String password) {
    }

    public void setRole(String role) {
    }

    public void setLocale(Locale locale) {
    }

    public void setApplication(String application) {
    }

    /** Signs the user in, making the user's Person object when it is missing. */
    public void connect() throws MatrixException {
        Store.person(user);
    }

    /**
     * This only sets a flag, and Store writes apply at once, unlike a server transaction.
     */
    public void start(boolean update) {
        transactionActive = true;
    }

    public void commit() {
        transactionActive = false;
    }

    public boolean isTransactionActive() {
        return transactionActive;
    }

    public void setVault(String vault) {
        this.vault = vault;
    }

    public String getVault() {
        return vault;
    }
}
