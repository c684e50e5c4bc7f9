package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Assertions;

import java.util.HashSet;
import java.util.List;

/**
* {@link SequentialSourceSelector} selects the first URL of the list that is not a prefix of an already
* failed URL. Failed URLs are forgotten on a successful load if <code>resetOnLoadSuccess</code> is set.
*/
public final class SequentialSourceSelector extends InternalSourceSelector {

    public static final class Factory implements InternalSourceSelector.Factory {

        private final boolean resetOnLoadSuccess;

        public Factory(boolean resetOnLoadSuccess) {
            this.resetOnLoadSuccess = resetOnLoadSuccess;
        }

        @Override
        public InternalSourceSelector create() {
            return new SequentialSourceSelector(resetOnLoadSuccess);
        }
    }

    private final HashSet<String> failedSourceUrls = new HashSet<>();
    private final boolean resetOnLoadSuccess;

    private boolean lastUrlSelected;

    private SequentialSourceSelector(boolean resetOnLoadSuccess) {
        this.resetOnLoadSuccess = resetOnLoadSuccess;
    }

    @Override
    protected boolean onLoadError(String url) {
        // True only if the URL was not yet marked as failed and it was not the last URL of the list
        return failedSourceUrls.add(url) && !lastUrlSelected;
    }

    @Override
    protected boolean onLoadSuccess(String url) {
        if(resetOnLoadSuccess)
            failedSourceUrls.clear();

        return true;
    }

    @Override
    public String selectBaseUrl(List<String> urls) {
        // A single URL is returned before the emptiness check. An empty list fails checkState.
        if(urls.size() == 1) {
            lastUrlSelected = true;

            return urls.get(0);
        }

        Assertions.checkState(!urls.isEmpty());

        for(String url : urls) {
            boolean distributionFailed = false;

            for(String existingFailedUrl : failedSourceUrls) {
                distributionFailed = existingFailedUrl.startsWith(url);

                if(distributionFailed)
                    break;
            }

            if(!distributionFailed) {
                // When the chosen URL is the last one, the next load error reports no further
                // fallback.
                lastUrlSelected = url.equals(urls.get(urls.size() - 1));

                return url;
            }
        }

        // All URLs have failed: fall back to the last one
        lastUrlSelected = true;
        return urls.get(urls.size() - 1);
    }
}
