/*
 * Exposes a mutable LiveData of BaseModel that callers can observe or set.
 */
package app.publications.hub;

import app.catalog.filter.BaseModel;

public interface StateSource {

  androidx.lifecycle.MutableLiveData<BaseModel> liveState();
}
