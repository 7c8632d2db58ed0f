/*
 * Activity that lists purchasable products and subscription plans for one service and starts the
 * payment path the user picks. onCreate takes the GetIssuesResponse from the intent, binds the
 * in-app billing service when settings enable it, and combines plans, plan details and store
 * product details into a PaymentData passed to PaymentOptions$8. The products adapter gets a
 * PaymentOptions$10 handler that turns its messages into actions, and subscription steps go
 * through ensureSubscribed, which may detour to a subscribe screen whose result resumes the
 * pending step. Results from plan selection (2001), subscription or confirmation (2000), the store
 * buy intent (1001) and subscribing (2002) are handled in onActivityResult.
 */
package com.evsanor.pressreader.android;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.AppLog;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.PurchaseFlow;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceIssues;
import com.evsanor.pressreader.android.core.ServiceRequests;
import com.evsanor.pressreader.android.core.catalog.CatalogEntry;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.iap.ProductDetails;
import com.evsanor.pressreader.android.iap.PurchaseInfo;
import com.evsanor.pressreader.android.iap.PurchaseList;
import com.evsanor.pressreader.android.registration.AlternateProductsAdapter;
import com.evsanor.pressreader.android.registration.PlanDetails;
import com.evsanor.pressreader.android.registration.ProductsAdapter;
import com.evsanor.pressreader.android.registration.RegistrationViewAnalyser;
import com.evsanor.pressreader.android.registration.SubscriptionPlan;
import com.evsanor.pressreader.android.view.Decorations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

import rx.schedulers.Schedulers;

public class PaymentOptions extends BaseActivity {
    /**
     * Issue and product data from the launching intent; loadPaymentData prunes its products list
     * to those the store has details for.
     */
    GetIssuesResponse issues;
    /**
     * Billing info forwarded to the subscription and confirmation screens; it is set to null when
     * the subscribe screen returns OK.
     */
    RegistrationViewAnalyser.BillingInfoUiData billingInfo;
    PaymentData paymentData;
    SubscriptionPlan selectedPlan;

    /**
     * Step to replay after the subscribe screen returns: 1 opens the plan list, 2 the subscription
     * flow and 3 the confirmation; -1 means none.
     */
    int pendingAction;

    /**
     * Set in onServiceConnected and reset to null in onServiceDisconnected, so it is null whenever
     * the billing service is not connected or was never bound.
     */
    com.a.a.a.a_2 billingService;
    RecyclerView productsView;
    rx.f.b subscriptions;
    /**
     * A latch with a count of one that onServiceConnected releases; a later reconnect changes
     * nothing because the count is already zero.
     */
    final CountDownLatch billingReady = new CountDownLatch(1);
    private ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            PaymentOptions.this.billingService = null;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            PaymentOptions.this.billingService = com.a.a.a.a_2.a_3.a(binder);
            PaymentOptions.this.billingReady.countDown();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.payment_options);
        this.setToolbarTitle(this.getString(R.string.select_product));
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setToolbar(toolbar);
        LinearLayoutManager manager = new LinearLayoutManager(this.getApplicationContext());
        manager.a(1);
        this.productsView = (RecyclerView)this.findViewById(R.id.products_items_view);
        this.productsView.setHasFixedSize(true);
        this.productsView.setLayoutManager(manager);
        // The 15 used for item spacing here is the same per-row spacing that adjustWindow adds
        // when it sizes the window.
        this.productsView.a(new Decorations.SpaceDecoration(15));
        this.subscriptions = new rx.f.b();
        // Must be read before loadPaymentData, which uses issues.service and issues.products.
        this.issues = (GetIssuesResponse)this.getIntent().getParcelableExtra("get_issues_result");
        rx.i subscription = this.loadPaymentData().a(rx.a.b.a_2.a()).a(new PaymentOptions$8(this));
        this.subscriptions.a(subscription);
        if(AppHolder.app.settings().iapEnabled) {
            // setPackage makes the bind intent explicit, as bindService requires, and flag 1 is
            // Context.BIND_AUTO_CREATE.
            Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingIntent.setPackage("com.android.vending");
            this.bindService(billingIntent, this.billingConnection, 1);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Acts only when the new intent reports a signed-in user. With one service its issues load
        // at once; otherwise the user picks from a dialog whose item index selects from services.
        if(intent.getBooleanExtra("user_authorized", false)) {
            final List services = ApiSession.getServices();
            // An empty service list falls to the dialog branch and shows a dialog with no entries.
            if(services.size() == 1) {
                this.loadServiceIssues((Service)services.get(0));
            } else {
                String[] names = new String[services.size()];
                int index = 0;

                Iterator iterator = services.iterator();
                while(iterator.hasNext()) {
                    names[index] = ((Service)iterator.next()).name;
                    index++;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.authorization_select_service).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PaymentOptions.this.loadServiceIssues((Service)services.get(which));
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

    }

    /**
     * Shows the loading view in place of the list, fetches the service's issues on the io
     * scheduler and hands the result to PaymentOptions$5; the subscription is kept so onDestroy
     * can end it.
     */
    private void loadServiceIssues(final Service service) {
        this.findViewById(R.id.products_loading_view).setVisibility(View.VISIBLE);
        this.productsView.setVisibility(View.GONE);
        rx.i subscription = rx.b_2.a(new rx.b_2.a_2() {
            @Override
            public final void call(Object o) {
                ((rx.h)o).a(ServiceRequests.getIssues(service));
            }
        }).b(Schedulers.io()).a(rx.a.b.a_2.a()).a(new PaymentOptions$5(this, service));
        this.subscriptions.a(subscription);
    }

    /**
     * Combines three sources, each subscribed on Schedulers.io: all subscription plans, plan
     * details for the service, and store details for the product ids through PaymentOptions$11.
     * The combiner copies price and details onto each product that has store details and removes
     * the rest from issues.products in place. With products A and B where only A is known to the
     * store, only A remains.
     */
    final rx.b_2<PaymentData> loadPaymentData() {
        rx.b_2 plans = SubscriptionPlan.loadAll().b(Schedulers.io());
        rx.b_2 planDetails = ServiceRequests.getPlanDetails(this.issues.service).b(Schedulers.io());
        GetIssuesResponse response = this.issues;
        // Ids are collected in list order before the combiner prunes the list, so every product is
        // queried.
        String[] productIds = new String[response.products.size()];

        for(int index = 0; index < response.products.size(); ++index) {
            productIds[index] = ((IapProduct)response.products.get(index)).id;
        }

        rx.b_2 productDetails = rx.b_2.a(new PaymentOptions$11(this, productIds)).b(Schedulers.io());
        return rx.b_2.a(plans, planDetails, productDetails, new rx.b.g() {
            @Override
            public final Object a(Object first, Object second, Object third) {
                List planList = (List)first;
                SparseArray detailsArray = (SparseArray)second;
                Map detailsById = (Map)third;
                Iterator iterator = PaymentOptions.this.issues.products.iterator();

                // Products without store details are dropped
                while(iterator.hasNext()) {
                    IapProduct product = (IapProduct)iterator.next();
                    ProductDetails details = (ProductDetails)detailsById.get(product.id);
                    if(details != null) {
                        product.price = details.price;
                        product.details = details;
                    } else {
                        iterator.remove();
                    }
                }

                return PaymentOptions.this.new PaymentData(planList, detailsArray);
            }
        });
    }

    /**
     * Height is the toolbar, the list and 15 pixels of spacing for each of v() plus two extra
     * rows: toolbar 56, list 400 and v() 3 give 56 + 400 + 15 * 5 = 531. That height is used only
     * when the screen is taller than it by more than 50 dp; otherwise -2 (WRAP_CONTENT) is set.
     */
    @Override
    public final void adjustWindow(WindowManager.LayoutParams params, DisplayMetrics metrics) {
        int spacing = 15;
        int extraRows = 2;
        int contentHeight = this.getToolbarHeight() + this.productsView.getHeight() + spacing * (extraRows + this.productsView.getLayoutManager().v());
        int height;
        if((float)metrics.heightPixels > (float)contentHeight + 50.0F * metrics.density) {
            height = contentHeight;
        } else {
            height = -2;
        }

        params.height = height;
        this.getWindow().setAttributes(params);
    }

    /**
     * Uses request 2000, the same code as the 2001 branch of onActivityResult, so an OK result
     * from the subscription screen finishes this activity.
     */
    final void startSubscriptionFlow() {
        AppHolder.app.navigator();
        Intent intent = Navigator.subscriptionIntent(this.selectedPlan, this.billingInfo, this.issues.service);
        this.startActivityForResult(intent, 2000);
    }

    /**
     * Sends the issue's cid, title, date, price, service and billing info to PaymentConfirmation;
     * an OK result (2000) finishes this activity.
     */
    final void startConfirmation() {
        AppHolder.app.navigator();
        String cid = this.issues.cid();
        String title = this.issues.title();
        String date = this.issues.date();
        String price = this.issues.price();
        Service service = this.issues.service;
        RegistrationViewAnalyser.BillingInfoUiData billing = this.billingInfo;
        Intent confirmation = new Intent(AppHolder.app, PaymentConfirmation.class);
        Intent intent = confirmation.putExtra("selected_cid", cid).putExtra("selected_title", title).putExtra("selected_date", date).putExtra("selected_price", price).putExtra("extra_service", service).putExtra("billing_info", billing);
        this.startActivityForResult(intent, 2000);
    }

    /**
     * Opens SubscriptionPlans with the loaded plans and the current subscription id, so
     * paymentData must already be set and its plans list must be an ArrayList for this cast.
     */
    final void startSubscriptionPlans() {
        AppHolder.app.navigator();
        ArrayList plans = (ArrayList)this.paymentData.plans;
        String subscriptionId = this.issues.subscriptionId;
        Intent plansIntent = new Intent(AppHolder.app, SubscriptionPlans.class);
        Intent intent = plansIntent.putExtra("selected_subscription", subscriptionId).putParcelableArrayListExtra("subscription_list", plans);
        this.startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch acts only on RESULT_OK (-1); cancelled results are ignored.
        if(requestCode == 2001 && resultCode == -1) {
            AppHolder.app.navigator();
            Intent intent = Navigator.subscriptionIntent((SubscriptionPlan)data.getParcelableExtra("selected_subscription"), this.billingInfo, this.issues.service);
            this.startActivityForResult(intent, 2000);
        } else if(requestCode == 2000 && resultCode == -1) {
            this.finish();
        } else if(requestCode == 1001 && resultCode == -1) {
            try {
                // The store's purchase JSON is parsed into a record whose product id and token
                // start a PurchaseFlow for the issue's service; parse failures are only printed.
                PurchaseList.PurchaseRecord record = new PurchaseList.PurchaseRecord(data.getStringExtra("INAPP_PURCHASE_DATA"));
                AppLog.instance.log("IAP", "purchased product: " + record.productId + " " + record.token);
                PurchaseFlow flow = this.createPurchaseFlow(this.issues.service);
                flow.addPurchase(new PurchaseInfo(record.productId, record.token));
                flow.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 2002 && resultCode == -1) {
            // After subscribing, billingInfo is cleared and the step saved in pendingAction is
            // replayed, so that step runs with null billing info.
            this.billingInfo = null;
            this.resumePending();
        }

    }

    /**
     * Any other value, including -1, does nothing.
     */
    final void resumePending() {
        switch(this.pendingAction) {
            case 1:
                this.startSubscriptionPlans();
                break;
            case 2:
                this.startSubscriptionFlow();
                break;
            case 3:
                this.startConfirmation();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while a billing service is connected.
        if(this.billingService != null) {
            this.unbindService(this.billingConnection);
        }

        this.subscriptions.h_();
    }

    /**
     * Prefers the session's copy of the service, found by name, over the one carried in issues, so
     * a subscription made after launch counts. When not subscribed it opens the subscribe screen
     * with request 2002 and returns false, leaving resumePending to continue the step.
     */
    public final boolean ensureSubscribed() {
        Service service = ApiSession.findService(this.issues.service.name);
        boolean subscribed;
        if(service != null) {
            subscribed = service.isSubscribed();
        } else {
            subscribed = this.issues.service.isSubscribed();
        }

        if(subscribed) {
            return true;
        } else {
            Intent intent = AppHolder.app.navigator().subscribeIntent(this.issues);
            this.startActivityForResult(intent, 2002);
            return false;
        }
    }

    final PurchaseList getOwnedPurchases() throws RemoteException, JSONException {
        // Both queries use billing API version 3, and a nonzero in-app RESPONSE_CODE makes this
        // method return null.
        byte apiVersion = 3;
        // Subscription purchases are read but only in-app purchases are returned
        Bundle subsBundle = this.billingService.a(apiVersion, this.getPackageName(), "subs", (String)null);
        Object subsPurchases;
        if(subsBundle.getInt("RESPONSE_CODE") == 0) {
            PurchaseList subsList = new PurchaseList();
            ArrayList subsData = subsBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            for(int index = 0; index < subsData.size(); ++index) {
                subsList.add((String)subsData.get(index));
            }

            subsPurchases = subsList;
        } else {
            subsPurchases = null;
        }

        Bundle inappBundle = this.billingService.a(apiVersion, this.getPackageName(), "inapp", (String)null);
        PurchaseList inappList;
        if(inappBundle.getInt("RESPONSE_CODE") == 0) {
            inappList = new PurchaseList();
            ArrayList inappData = inappBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            for(int index = 0; index < inappData.size(); ++index) {
                inappList.add((String)inappData.get(index));
            }
        } else {
            inappList = null;
        }

        return inappList;
    }

    /**
     * The product key is the issue cid followed by its date with dashes removed, so cid ab and
     * date 12-34 give ab1234. A successful purchase finishes this activity, and the callbacks open
     * the purchase or pricing screen for a returned response.
     */
    protected final PurchaseFlow createPurchaseFlow(Service service) {
        PurchaseFlow flow = AppHolder.app.newPurchaseFlow(this);
        StringBuilder productKey = (new StringBuilder()).append(this.issues.cid());
        String date = this.issues.date();
        flow.setProduct(productKey.append(date.replace("-", "")).toString(), service);
        flow.setResultListener(new PurchaseFlow.ResultListener() {
            @Override
            public final void onResult(boolean purchased) {
                if(purchased) {
                    AppLog.instance.log("Payment", "item purchased");
                    PaymentOptions.this.finish();
                }

            }
        });
        flow.setCallback(new PurchaseFlow.Callback() {
            @Override
            public final void onPurchase(GetIssuesResponse response) {
                PaymentOptions.this.startActivity(AppHolder.app.navigator().purchaseIntent(response));
            }

            @Override
            public final void onSubscribe(GetIssuesResponse response) {
                PaymentOptions.this.startActivity(AppHolder.app.navigator().pricingIntent(false, response));
            }
        });
        return flow;
    }

    // Looks up catalog entries of the service and hands them to the UI thread
    static void access$3900(PaymentOptions options, ServiceIssues serviceIssues, Service service) {
        NewspaperFilter filter = new NewspaperFilter();
        filter.setService(service);
        filter.fields = new String[]{"cid", "date_latest"};
        List<CatalogEntry> entries = AppHolder.app.catalog().findEntries(filter);
        options.runOnUiThread(new PaymentOptions$7(options, service, entries, serviceIssues));
    }

    /**
     * Hides the loading view and shows the product list, undoing what loadServiceIssues set.
     */
    static void access$4000(PaymentOptions options) {
        options.findViewById(R.id.products_loading_view).setVisibility(View.GONE);
        options.productsView.setVisibility(View.VISIBLE);
    }

    /**
     * A new PaymentOptions$10 handler is created for each call and given to the adapter so its
     * messages act on this activity; the adapter class follows the alternate-layout setting, and
     * the window is then refitted to the content.
     */
    static void access$4100(PaymentOptions options, PaymentData data) {
        PaymentOptions$10 handler = new PaymentOptions$10(options);
        ProductsAdapter adapter = AppHolder.app.settings().useAlternateProductsLayout()
                ? new AlternateProductsAdapter(handler, data.defaultPlan, options.issues)
                : new ProductsAdapter(handler, data.defaultPlan, options.issues);
        options.productsView.setAdapter(adapter);
        options.fitWindowToContent();
    }

    /**
     * Holds the loaded plans and plan details for the adapter and plan screens; defaultPlan stays
     * null unless the callback in the constructor runs.
     */
    final class PaymentData {
        public SubscriptionPlan defaultPlan;
        public List<SubscriptionPlan> plans;
        public SparseArray<PlanDetails> planDetails;

        public PaymentData(List<SubscriptionPlan> plans, SparseArray<PlanDetails> planDetails) {
            this.plans = plans;
            this.planDetails = planDetails;
            rx.b_2.a(this.plans).a(new rx.b.e() {
                @Override
                public final Object call(Object o) {
                    return ((SubscriptionPlan)o).getKey();
                }
            }).b().a(new rx.b.b() {
                @Override
                public final void call(Object o) {
                    SubscriptionPlan plan = (SubscriptionPlan)o;
                    PaymentData.this.defaultPlan = plan;
                }
            });
        }
    }
}
