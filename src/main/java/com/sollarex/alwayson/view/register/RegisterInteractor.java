package com.sollarex.alwayson.view.register;

import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;

import retrofit.Callback;

/**
 * Interactor interface of {@link com.sollarex.alwayson.view.register.RegisterActivity}
 */

public interface RegisterInteractor {

    /**
     * Validate all the fields of register screen
     * @param email
     * @param confirmEmail
     * @param password
     * @param confirmPassword
     * @param onValidateCallback {@link OnValidateCallback} callback that lets the presenter knows
     *                                                     the validation event
     */
    void validateAllFields(String email, String confirmEmail, String password, String confirmPassword, OnValidateCallback onValidateCallback);

    /**
     * Request to create user
     * @param name name of user
     * @param cpf CPF of user
     * @param username username of user
     * @param password password of user
     * @param callback Retrofit callback {@link Callback}
     */
    void createUser(String name, String cpf, String username, String password, Callback<User> callback);
}
