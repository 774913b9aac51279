/*
 * Holds a reply body made of a success flag and an error. Of the error, only the description is
 * mapped, for showing to the user.
 */
package com.fenralia.app.appfactory.model;

/**
 * A reply that only tells success: {"state", "error": {"code", "description"}}.
 */
public class ResponseData {
    private boolean state;
    private Error error;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Error getError() { return error; }
    public void setError(Error error) { this.error = error; }

    public static class Error {
        private String description;

        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }
}
