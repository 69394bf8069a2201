package de.ixvirex.rpdb.shared.models;

public class AttributeExecutionResponse {

    public boolean enabled = false, allowDelayedExecution = false;
    public Integer defaultTimeout;

    public AttributeExecutionResponse() {
    }

    public AttributeExecutionResponse(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Null flags become false. defaultTimeout may stay null.
     */
    public AttributeExecutionResponse(Boolean enabled, Boolean allowDelayedExecution, Integer defaultTimeout) {
        this.enabled = enabled == null ? false : enabled;
        this.allowDelayedExecution = allowDelayedExecution == null ? false : allowDelayedExecution;
        this.defaultTimeout = defaultTimeout;
    }

    /**
     * Field-by-field copy, so a later change to either object does not affect the other.
     */
    public final AttributeExecutionResponse copy() {
        AttributeExecutionResponse newResponse = new AttributeExecutionResponse();
        newResponse.enabled = this.enabled;
        newResponse.allowDelayedExecution = this.allowDelayedExecution;
        newResponse.defaultTimeout = this.defaultTimeout;

        return newResponse;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
