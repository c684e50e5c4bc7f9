/*
 * Pairs an executor service with a Firebase token-change listener in one holder whose two public
 * final fields are set once by the constructor, with no null checks.
 */
package app.tokens;

import com.google.firebase.database.core.TokenProvider;

import java.util.concurrent.ExecutorService;

public final class TokenListenerHolder {

  public final ExecutorService executor;
  public final TokenProvider.TokenChangeListener tokenChangeListener;

  public TokenListenerHolder(ExecutorService executor, TokenProvider.TokenChangeListener tokenChangeListener) {
    this.executor = executor;
    this.tokenChangeListener = tokenChangeListener;
  }
}
