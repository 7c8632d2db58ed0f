/*
 * Takes the map of service names to titles returned for a set of credentials and decides what to
 * register. Services this user already has active are dropped; if none remain an error dialog is
 * shown, if one remains authorizeService runs at once, and if several remain a list dialog lets
 * the user pick. A null or empty map, like isFatal on the already-activated path, ends in disposal
 * of the request.
 */
package app.handlers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.core.BaseDialogController;
import app.core.MutableRef;
import io.reactivex.functions.Consumer;
public final class ServiceChooserCallback implements Consumer {
    
    public final AuthorizationManager2 owner;
    
    public final String userName;
    
    public final String activationNumber;
    
    public final String clientNumber;
    
    public ServiceChooserCallback(AuthorizationManager2 owner, String userName, String activationNumber, String clientNumber) {
        this.owner = owner;
        this.userName = userName;
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
    }
    
    @Override
    public final void accept(Object value) {
        HashMap services = (HashMap) value;
        AuthorizationManager2 manager = this.owner;
        if (services != null && !services.isEmpty()) {
            ArrayList candidates = new ArrayList();
            Iterator iterator = services.keySet().iterator();
            
            // Skip services already activated for this user
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                
                String serviceName = (String) iterator.next();
                Service service = manager.serviceManager.getServiceByName(serviceName);
                // A name stays a candidate unless the cache knows the service and it has a
                // registered user whose name matches ignoring case and is active; with user "Ann",
                // an active service for "ann" is dropped.
                if (service == null || !service.isRegisteredUser() || !service.userName.equalsIgnoreCase(this.userName) || !service.active) {
                    candidates.add(serviceName);
                }
            }
            
            // Progress ends before any dialog or the next request starts.
            manager.hideProgress();
            // An empty map never reaches this point; it is reported below as having no services.
            if (services.size() > 0 && candidates.isEmpty()) {
                Context context = manager.context;
                String message = context.getString(R.string.error_user_name_is_already_activated);
                if (manager.isFatal) {
                    new AuthorizationException(message);
                    manager.cancelRequest();
                    return;
                }
                
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(message);
                builder.setPositiveButton(context.getString(R.string.btn_ok), new DismissDialogListener());
                builder.show();
            } else {
                // One candidate skips the dialog: two services of which one is already active lead
                // straight to authorizeService for the other.
                if (candidates.size() == 1) {
                    manager.authorizeService(this.userName, this.activationNumber, this.clientNumber, (String) candidates.get(0));
                    return;
                }
                
                // Titles come from the map values in candidate order, so list index i matches
                // candidates.get(i) held by ChoiceData.
                String[] titles = new String[candidates.size()];
                for (int i = 0; i < candidates.size(); i++) {
                    titles[i] = (String) services.get(candidates.get(i));
                }
                
                AuthorizationManager2 chooser = manager.chooserHost;
                if (chooser != null) {
                    ChoiceData choice = new ChoiceData(manager, this.userName, this.activationNumber, this.clientNumber, candidates);
                    BaseDialogController host = chooser;
                    // A fresh flag for this list dialog, handed to its ChoiceClickListener.
                    MutableRef handled = new MutableRef(Boolean.FALSE);
                    Context context = host.context;
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(context.getString(R.string.authorization_select_service));
                    ChoiceClickListener listener = new ChoiceClickListener(handled, choice);
                    
                    builder.setItems(titles, listener);
                    builder.show();
                } else {
                    new AuthorizationException("serviceChooser is null");
                    manager.cancelRequest();
                }
            }
        } else {
            // A null or empty map ends progress and disposes the request without showing a dialog.
            manager.hideProgress();
            new AuthorizationException("No Services");
            manager.cancelRequest();
        }
    }
}
