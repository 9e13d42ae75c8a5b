/*
 * Back-key hook for fragments; RewardFragment's version removes itself and returns true.
 */
package easy.earn.btc.pager;

public interface IOnBackPressed {
    boolean onBackPressed();
}
