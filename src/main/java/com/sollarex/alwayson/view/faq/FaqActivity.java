/*
 * Shows a screen with a toolbar and a list of question-and-answer entries held in the default
 * Realm. On create it binds views, sets up the toolbar with up navigation, builds the presenter,
 * rewrites the stored entries from an inline JSON array, then opens a long-lived Realm instance
 * whose query results feed FaqRealmAdapter. Item clicks arrive through the binder as a list
 * position and are forwarded to the presenter, while most FaqView methods delegate to
 * BaseActivity. Views must be bound before the toolbar is set, and the long-lived Realm is closed
 * only in onDestroy.
 */
package com.sollarex.alwayson.view.faq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Faq;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

import io.realm.Realm;

import org.json.JSONArray;

public class FaqActivity extends BaseActivity implements FaqView {

    /**
     * Package-private so FaqActivity$$ViewBinder can assign it directly; null before
     * ButterKnife.bind and after unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.faq_list)
    ListView faqList;

    /**
     * Null until onCreate creates it, so getPresenter returns null before that point.
     */
    private FaqPresenterImpl mPresenter;

    /**
     * Backs the adapter's results, so it stays open until onDestroy.
     */
    private Realm mRealm;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Must follow setContentView, since the binder looks the ids up in the inflated layout and
        // fails on any it cannot find.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so this relies
        // on that call coming first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPresenter = new FaqPresenterImpl(this, this);

        // Runs before mRealm is opened and uses its own short-lived Realm, so the stored entries
        // are already replaced when the query below runs.
        insertFaqQuestions();

        mRealm = Realm.getDefaultInstance();

        // An unfiltered findAll returns every stored Faq; the adapter keeps these live results,
        // which is why mRealm cannot be closed here.
        FaqRealmAdapter adapter = new FaqRealmAdapter(this, mRealm.where(Faq.class).findAll());
        setFaqListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the instance invalidates the results held by the adapter, so this stays the last
        // use of mRealm.
        mRealm.close();
    }

    @OnItemClick(R.id.faq_list)
    void onFaqListItemClick(int position) {
        mPresenter.onFaqListItemClick(position);
    }

    //  BEGIN FaqView Methods #####################################

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void goToActivity(Class<?> activity) {
        super.goToActivity(activity);
    }

    @Override
    public void goToActivity(Intent intent) {
        super.goToActivity(intent);
    }

    @Override
    public void finishActivity() {
        // Finishes this activity directly rather than delegating to BaseActivity.
        finish();
    }

    @Override
    public void showProgressDialog(String message) {
        // Passes this activity as the context argument the base helper takes.
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void setFaqListAdapter(FaqRealmAdapter adapter) {
        // faqList is only set after ButterKnife.bind, so this must not be called earlier in
        // onCreate.
        faqList.setAdapter(adapter);
    }

    //  END FaqView Methods #######################################

    /**
     * Replaces the stored FAQ entries with the built-in question list.
     */
    private void insertFaqQuestions() {
        try {
            JSONArray jsonArray;
            String jArray;

            // Chooses which of the two inline JSON arrays to parse and logs the choice under the
            // FAQACTIVITY tag.
            if ("PT".equalsIgnoreCase("ES")) {
                Log.d("FAQACTIVITY", "es");
                jArray = "[{\"question\":\"¿Cómo cambio mi contraseña?\",\"answer\":\"Introduzca la dirección portal.example en su navegador web utilizando su nombre de usuario y la contraseña actual. A continuación, vaya a la pestaña Configuración para cambiar su contraseña.\"},{\"question\":\"¿Por qué tengo que dar mi DNI para habilitar seguro?\",\"answer\":\"Así que podemos vincular su cuenta a su poliza en el dispositivo. De esta manera usted puede disfrutar de los beneficios proporcionados por su compañía de seguros si los hubiere.\"},{\"question\":\"¿Cómo cambiar o añadir un DNI vinculado a una poliza de seguro del dispositivo?\",\"answer\":\"Puede cambiar su DNI haciendo clic en el menú de la aplicación y la opción de perfiles y luego elegir. He perdido mi móvil, cómo lo encuentro? Introduzca la dirección portal.example en su navegador web utilizando su nombre de usuario y la contraseña actual. Seleccione el dispositivo que desea localizar y haga clic en Buscar ahora. También puede hacer lo siguiente: Enviar una alarma, Enviar un mensaje o bloquear el dispositivo.\"},{\"question\":\"¿Qué pasa cuando hago el bloqueo del dispositivo?\",\"answer\":\"Aparecerá en su móvil la pantalla de bloqueo de inicio con la contraseña cambiada. La nueva contraseña es la que ha solicitado a través de la función de bloqueo en la dirección portal.example de su navegador en la web utilizando su nombre de usuario y la contraseña actual.\"},{\"question\":\"¿Para que es el botón de pánico?\",\"answer\":\"Al pulsar el botón de pánico en su dispositivo una alarma audible será enviada a los dispositivos de los contactos que se han registrado. También será enviado un correo electrónico a los contactos registrados con la localización exacta del momento de pulsar el botón de pánico.\"},{\"question\":\"¿Cómo puedo activar el botón de pánico?\",\"answer\":\"Hay dos maneras, la más fácil y rápida es haciendo clic en por lo menos cinco veces consecutivas en un botón externo desde su teléfono móvil. La otra forma es entrando en la aplicación y pulsar el botón rojo (IOS) o verde (Android) en la pantalla principal.\"},{\"question\":\"¿Cómo registro mis contactos con el botón de pánico y la cerca virtual?\",\"answer\":\"Entrar en la aplicación móvil y vaya a la pantalla MENÚ. Seleccione la lista de contactos. Todos los contactos de su teléfono móvil que tienen número de teléfono y correo electrónico registrado van aparecer. Elegir qué contactos desea ser asesorado por el botón de pánico y la cerca virtual.\"},{\"question\":\"¿Qué es y cómo funciona la cerca virtual?\",\"answer\":\"Entre en su móvil y seleccione un dispositivo haciendo clic sobre él. Eligir la opción para definir la Cerca Virtual. Elige el kilometraje en las 3 opciones disponibles : 1 km, de 5 km o 10 kilometros. Cuando el dispositivo se establece la distancia geográfica elegida, los contactos seleccionados reciben una alerta con una alarma sonora.\"}]";
            } else {

                Log.d("FAQACTIVITY", "pt");
                jArray = "[{\"question\": \"Como faço para alterar minha senha\", \"answer\": \"Digite o endereço no seu portal.example navegador da Web usando seu nome de usuário e senha corrente. Em seguida, vá para a aba Configurações para alterar sua senha\"}, {\"question\":\"Por que eu tenho que dar meu cartão de identificação para permitir seguro\", \"answer\": \"Então, podemos vincular sua conta para a sua política no dispositivo. Desta forma, você pode desfrutar dos benefícios proporcionados por sua companhia de seguros se houver\"}, {\"question\": \"Como alterar ou adicionar um ID ligado a um dispositivo de apólice de seguro\", \"answer\": \"você pode mudar o seu ID, clicando no menu de aplicações e perfis de opções e depois escolher. Eu perdi o meu telefone, como posso encontrá-lo? portal.example digite o endereço no seu navegador web usando o seu nome de utilizador e palavra-passe actual. Selecione o dispositivo que você deseja localizar e clique em Localizar agora. Você também pode fazer o seguinte:. Enviar um alarme, enviar uma mensagem ou block device\"}, {\"question\": \"O que acontece quando eu faço o bloqueio do dispositivo\", \"answer\": \"tela de bloqueio começar com a senha alterada aparecerá no seu celular. A nova senha é aquela requerida por intermédio da função portal.example bloqueio no endereço do seu navegador na web usando seu nome de usuário e senha atual.\"}, {\"question\": \"o que é o botão de pânico\", \"answer\": \"pressionar o botão de pânico no seu aparelho um alarme sonoro será enviado para os dispositivos dos contatos que foram registrados. Também será enviado um e-mail para os contatos registrados com a localização exata do tempo para pressionar o botão de pânico\"}, {\"question\": \"Como eu posso ativar o botão de pânico\", \"answer\": \"Há dois caminhos, o caminho mais fácil e rápida é clicando em pelo menos cinco vezes consecutivas em um botão externo a partir do telemóvel. A outra maneira é entrar na aplicação e pressione o botão vermelho e verde (IOS) ou (Android) na tela principal\"}, {\"question\": \"Como faço para registrar meus contatos com o botão de pânico e a cerca virtual\", \"answer\": \"Enter a aplicação móvel e ir para a tela do menu. Seleccione a lista de contactos. Todos os contatos de seu telefone celular com número de telefone e e-mail cadastrado aparecerá. Escolha quais contatos você quer ser aconselhado pelo botão de pânico ea cerca virtual\"}, {\"question\": \"O que é e como funciona cerca virtual\", \"answer\": \"insira o seu celular e selecionar um dispositivo, clicando sobre ela. Escolha a opção de definir a Cerca Virtual. Escolha a quilometragem nas 3 opções disponíveis: 1 km, 5 km ou 10 km. Quando a distância geográfica dispositivo escolhido é estabelecida, os contatos selecionados são alertados com um alarme sonoro\"}].";
            }

            // Parsing happens before any transaction begins, so malformed JSON throws here and
            // leaves the stored entries untouched.
            jsonArray = new JSONArray(jArray);

            // A separate instance from mRealm, opened and closed within this method.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Clearing every Faq row first keeps repeated launches from stacking duplicate copies
            // of the list.
            realm.delete(Faq.class);
            // Each array element is an object with question and answer keys, which Realm maps onto
            // the Faq fields by name.
            realm.createAllFromJson(Faq.class, jsonArray);
            // Delete and insert commit together, so other Realm readers see either the old set or
            // the new one rather than a partial list.
            realm.commitTransaction();
            realm.close();

        } catch (Exception e) {
            // Failures are only printed; onCreate carries on and the list shows whatever entries
            // were already stored, possibly none.
            e.printStackTrace();
        }
    }
}
