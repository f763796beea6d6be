package TalteTor;

class TypedFunctionUtil extends ErrorFactory {

	/** Wraps the error builder in an ApiException tagged with a TypedFunction. */
	public static ApiException wrap(ErrorDetails err) {
		return new ApiException(err).withFunction(new TypedFunction());
	}

	/** Tests whether the given exception comes from a TypedFunction. */
	public static boolean isTypedFunction(ServiceException err) {
		if (err instanceof ApiException) {
			ApiException e = (ApiException) err;
			return e.getFunction() instanceof TypedFunction;
		}
		return err instanceof ServerEventsBase;
	}
}
