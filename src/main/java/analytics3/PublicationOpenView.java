/*
 * View contract to open a publication or a page, or show loading.
 */
package analytics3;

public interface PublicationOpenView {
    void openPage(int position, String uuid, String label);

    void openPublication(int position, String uuid, String label);

    void showLoading();
}
