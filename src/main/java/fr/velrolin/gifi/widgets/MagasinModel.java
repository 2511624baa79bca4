/*
 * Shares the selected store between everything observing one ViewModel; setSelectedMag uses
 * setValue, so it must be called on the main thread, while readers get a read-only LiveData.
 */
package fr.velrolin.gifi.widgets;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import fr.velrolin.gifi.entities.Store;

public class MagasinModel extends ViewModel {

    private final MutableLiveData<Store> selectedMag = new MutableLiveData<>();

    public void setSelectedMag(Store store) {
        selectedMag.setValue(store);
    }

    public LiveData<Store> getSelectedMag() {
        return selectedMag;
    }

}
