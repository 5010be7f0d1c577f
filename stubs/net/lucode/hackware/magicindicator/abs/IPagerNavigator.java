package net.lucode.hackware.magicindicator.abs;

/**
 * Stands in for MagicIndicator's IPagerNavigator (not served): what a MagicIndicator shows.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
