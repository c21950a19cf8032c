/*
 * Stateless list item whose only behaviour is returning LoaderMixedJob.LOADER as its view type.
 */
package com.qualelix.optara.Model;

public class Loader implements LoaderMixedJob {
    @Override
    public int getItemViewType() {
        return LoaderMixedJob.LOADER;
    }
}
