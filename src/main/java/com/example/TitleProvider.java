package com.example;

/**
 * 
 * Interface for user defined title strings.
 */
public interface TitleProvider {

    /**
     * Get. the title for provided section
     * 
     * @param position
     *            [0..n>
     * @return title
     */
    String getTitle(int position);
    
    /**
     * Positions follow the same range as getTitle, from 0 up to the adapter count.
     */
    void setTitle(int position,String title);
}
