// Stand-in for the Google Places SDK (com.google.android.libraries.places; not served on these machines):
// a random token that groups the queries and the place lookup of one search.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Holds a random UUID string; a Parcel carries just that string, and tokens are equal exactly when
 * their strings match.
 */
public final class AutocompleteSessionToken implements Parcelable {
    public static final Creator<AutocompleteSessionToken> CREATOR = new Creator<AutocompleteSessionToken>() {
        @Override
        public AutocompleteSessionToken createFromParcel(Parcel in) {
            return new AutocompleteSessionToken(in.readString());
        }

        @Override
        public AutocompleteSessionToken[] newArray(int size) {
            return new AutocompleteSessionToken[size];
        }
    };

    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AutocompleteSessionToken && token.equals(((AutocompleteSessionToken) o).token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public String toString() {
        return token;
    }
}
