# Chat and push area: reports of users (reportMedias), the push client id (updateClientId), chat
# messages of students from the data file (data/chat.json "chatMessages", like the main file's
# chat.messages; sender's name and head added as the message attributes the app reads), and POST
# paths for tests and the start command:
#   POST /push/send {"teacher": id | "clientId": cid, "notice": id of a notice of the data file
#        (a type 1 push: a system notice) | "payload": object or text (as it is, e.g. a type 0 push
#        {"title", "content", "contentType": 0, "actionType", "actionUrl"})}
#        -> {"ok": true, "taskId", "clientId": the device it waits for, or null until the teacher's
#        device is known} | {"ok": false, "message"}
#   POST /session/forget {"sessionId"} or {"teacher": id} -> {"ok": true, "forgotten": n}
#        (the next request with such a session is answered "session lost")
#   POST /report/list {} -> {"reports": [{teacher, beReportedId, beReportedType, content, mediaList, time}]}
from datetime import datetime, timedelta

from server import LOADERS, METHODS, POSTS, Fail, fmt, url_of


def load(st, data, now):
    st.reports = []
    for m in data.get('chatMessages', []):
        t = now - timedelta(minutes=m.get('minutesAgo', 0))
        st.add_message(m['from'], m['to'], m.get('text', ''), int(t.timestamp() * 1000),
                       m.get('attrs', {}), m.get('msgId'))
    for m in st.messages:  # a student's message tells who wrote it, as the student app's does
        s = st.students.get(m['from'])
        if s and not m['attrs']:
            m['attrs'] = {'name': s.get('name'), 'headUrl': s.get('headUrl')}


LOADERS.append(load)


def m_report_medias(st, req):
    who = req.text('beReportedId')
    if who not in st.students and who not in st.teachers:
        raise Fail('被举报人不存在')
    content = req.text('content')
    if not content:
        raise Fail('请填写举报原因')
    medias = req.arg('mediaList', [])
    st.reports.append({'teacher': req.teacher['id'], 'beReportedId': who,
                       'beReportedType': req.arg('beReportedType', 0), 'content': content,
                       'mediaList': medias if isinstance(medias, list) else [],
                       'time': fmt(datetime.now())})
    return '举报成功，我们会尽快处理', None


def m_update_client_id(st, req):
    cid = req.text('cid')
    if not cid:
        raise Fail('ClientId不能为空')
    st.bind_client(req.teacher['id'], cid)
    return '', None


METHODS['reportMedias'] = (True, m_report_medias)
METHODS['updateClientId'] = (True, m_update_client_id)


def notice_payload(st, req, n):
    notice = {'id': n['id'], 'title': n.get('title'), 'content': n.get('content'),
              'timeSend': n.get('timeSend'), 'contentType': 1,
              'actionType': n.get('actionType', 0), 'actionUrl': url_of(req, n.get('actionUrl'))}
    return {'id': n['id'], 'title': n.get('title'), 'contentType': 1,
            'timeSend': n.get('timeSend'), 'content': notice}


def post_push_send(st, body, req):
    teacher, cid = body.get('teacher'), body.get('clientId')
    if not cid and teacher not in st.teachers:
        return {'ok': False, 'message': 'no such teacher'}
    if body.get('notice') is not None:
        n = next((x for x in st.notices if x['id'] == body['notice']), None)
        if n is None:
            return {'ok': False, 'message': 'no such notice'}
        payload = notice_payload(st, req, n)
    elif body.get('payload') is not None:
        payload = body['payload']
    else:
        return {'ok': False, 'message': 'notice or payload needed'}
    cid = cid or st.client_of.get(teacher)
    st.queue_push(teacher, cid, payload)
    return {'ok': True, 'taskId': 'task-%d' % st.push_count, 'clientId': cid}


def post_session_forget(st, body, req):
    gone = [s for s, t in st.sessions.items()
            if s == body.get('sessionId') or (body.get('teacher') and t == body.get('teacher'))]
    for s in gone:
        del st.sessions[s]
    return {'ok': True, 'forgotten': len(gone)}


def post_report_list(st, body, req):
    return {'reports': st.reports}


POSTS['/push/send'] = post_push_send
POSTS['/session/forget'] = post_session_forget
POSTS['/report/list'] = post_report_list
