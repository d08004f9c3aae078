/*
 * A share action that reports its outcome through IOnShareListener callbacks.
 */
package pririfen.share;

public interface DVDZBShareable {
    void toShare(IOnShareListener listener);

    interface IOnShareListener{
        void onSuccess();
        void onError(Exception e);
    }
}
